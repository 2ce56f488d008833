/*
 * Walks the RFC 2253 string of an X500Principal from left to right, one type=value pair at a time.
 * findMostSpecific resets pos, takes the text before the next '=' as the type, and calls
 * readValue. readValue leaves pos on the separator, and the loop steps past it before comparing
 * the type without regard to case. readValue collects unescaped characters and \XX hex pairs as
 * UTF-8 bytes and decodes them once at the end. pos is instance state shared by both methods, so
 * one parser must not serve two calls at once.
 */
package jalvenia.verify;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of the RFC 2253 string form of an X.500 name.
 */
final class DistinguishedNameParser {

	private final String dn;

	// Read position in dn, only used during a call to findMostSpecific
	private int pos;

	DistinguishedNameParser(X500Principal principal) {
		// The RFC 2253 form puts the most specific name first and escapes special characters,
		// which is the form readValue unescapes.
		this.dn = principal.getName(X500Principal.RFC2253);
	}

	/**
	 * Returns the most specific value of an attribute type such as "cn", or null if the name has none.
	 *
	 * RFC 2253 writes the most specific relative name first, so this is the first occurrence in the
	 * string. A value in the '#' hex form (a raw BER encoding) is not decoded and gives null.
	 */
	String findMostSpecific(String attributeType) {
		pos = 0;
		while (pos < dn.length()) {
			// With no '=' left, the rest of the name holds no further pair.
			int eq = dn.indexOf('=', pos);
			if (eq == -1) {
				return null;
			}
			String type = dn.substring(pos, eq).trim();
			pos = eq + 1;
			String value = readValue();
			// Example: for "CN=a\,b,O=x" and type "o", the first pass reads "a,b" for CN. The loop
			// then steps past the ',' and the second pass matches O and returns "x".
			if (type.equalsIgnoreCase(attributeType)) {
				return value;
			}
			// Step over the ',', ';' or '+' that ended the value
			pos++;
		}
		return null;
	}

	// Reads one value, leaving pos on the separator that ends it or at the end of dn
	private String readValue() {
		while (pos < dn.length() && dn.charAt(pos) == ' ') {
			pos++;
		}
		if (pos < dn.length() && dn.charAt(pos) == '#') {
			while (pos < dn.length() && !isSeparator(dn.charAt(pos))) {
				pos++;
			}
			// A hex value is skipped up to its separator so that pos stays aligned for the pairs
			// after it.
			return null;
		}
		// Inside quotes, separators are part of the value until the closing quote.
		boolean quoted = pos < dn.length() && dn.charAt(pos) == '"';
		if (quoted) {
			pos++;
		}

		// Built as UTF-8 bytes since a character may be written as several \XX hex pairs
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Length of the value without unescaped trailing spaces, which are not part of it
		int keep = 0;
		while (pos < dn.length()) {
			char c = dn.charAt(pos);
			if (quoted ? c == '"' : isSeparator(c)) {
				break;
			}
			if (c == '\\' && pos + 1 < dn.length()) {
				// hi is read only when two more characters follow the backslash. For example,
				// "\2C" writes the single byte 0x2C, a comma.
				int hi = pos + 2 < dn.length() ? Character.digit(dn.charAt(pos + 1), 16) : -1;
				int lo = hi == -1 ? -1 : Character.digit(dn.charAt(pos + 2), 16);
				if (lo != -1) {
					out.write(hi * 16 + lo);
					pos += 3;
				} else {
					// A backslash that is not followed by two hex digits escapes the next
					// character, which is taken as it is.
					pos++;
					appendCodePoint(out);
				}
				// Escaped characters always count toward keep, spaces included; for example, "a\ "
				// keeps its trailing space and reads "a ".
				keep = out.size();
			} else {
				appendCodePoint(out);
				// Unescaped spaces are written but not counted, so they are cut off unless a later
				// kept character follows. For example, "ab  " reads "ab", while "a b" keeps its
				// inner space.
				if (quoted || c != ' ') {
					keep = out.size();
				}
			}
		}
		if (quoted) {
			// Skip the closing quote and any spaces up to the separator
			while (pos < dn.length() && !isSeparator(dn.charAt(pos))) {
				pos++;
			}
		}
		// Only the first keep bytes are decoded, which drops unescaped trailing spaces.
		return new String(out.toByteArray(), 0, keep, StandardCharsets.UTF_8);
	}

	// Appends the character at pos, a whole surrogate pair included, and moves past it
	private void appendCodePoint(ByteArrayOutputStream out) {
		// codePointAt joins a surrogate pair into one code point, so a supplementary character is
		// encoded as one 4-byte UTF-8 sequence, not as two broken halves.
		int cp = dn.codePointAt(pos);
		pos += Character.charCount(cp);
		byte[] bytes = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	private static boolean isSeparator(char c) {
		// '+' joins the parts of a multi-valued name, so each part is read and compared as its own
		// pair.
		return c == ',' || c == ';' || c == '+';
	}
}
