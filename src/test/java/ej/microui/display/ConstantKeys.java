package ej.microui.display;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the name of a constant that a class reads, in its compiled constants.
 */
class ConstantKeys {

	/**
	 * @return the dotted name ending with the suffix in the class's constants.
	 */
	static String find(Class<?> type, String suffix) throws IOException {
		try (InputStream in = type.getResourceAsStream(type.getSimpleName() + ".class")) {
			// ISO-8859-1 maps each byte to one char, so the class file's constants can be searched
			// as text.
			Matcher m = Pattern.compile("(?:[a-z]+\\.)+" + Pattern.quote(suffix))
					.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
			m.find();
			// Returns the first match; throws IllegalStateException when nothing matched.
			return m.group();
		}
	}
}
