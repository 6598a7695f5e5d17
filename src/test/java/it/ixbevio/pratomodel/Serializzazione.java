/*
 * Test helper that writes an object with Java serialization and reads back a new copy, so tests
 * can check what crosses the wire.
 */
package it.ixbevio.pratomodel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Sends an object through Java serialization and reads it back, as over the wire. */
final class Serializzazione {

	private Serializzazione() {
	}

	static byte[] serializza(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream is closed before toByteArray so its buffered data reaches the array.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	@SuppressWarnings("unchecked")
	static <T> T andataERitorno(T o) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializza(o)))) {
			return (T) in.readObject();
		}
	}
}
