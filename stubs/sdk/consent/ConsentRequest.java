// Stand-in for the consent SDK class consent.ConsentRequest, written for this project.
package consent;

public class ConsentRequest {
  private ConsentRequest() {}

  public static class Builder {
    public Builder setUnderAge(boolean underAge) {
      return this;
    }

    public ConsentRequest build() {
      return new ConsentRequest();
    }
  }
}
