// Stand-in for the consent SDK class consent.ConsentError, written for this project.
package consent;

public class ConsentError {
}
