/*
 * Opens app-private files by name through the Android context; callers close the streams, and
 * writeFile replaces any existing content.
 */
package framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStore {

	private final Context context;

	public FileStore(Context context) {
		this.context = context;
	}

	public InputStream readFile(String name) throws IOException {
		return context.openFileInput(name);
	}

	public OutputStream writeFile(String name) throws IOException {
		return context.openFileOutput(name, Context.MODE_PRIVATE);
	}
}
