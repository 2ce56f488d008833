package jalvenia.verify;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Verifies that a host name or an ip address matches the names carried by a server's X.509 certificate.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {

	/**
	 * Use this instance as a convenience since an instance is thread safe
	 */
	public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

	/**
	 * This pattern is used to check for ip addresses that we can verify against
	 * the Subject Alternative names entries.
	 *
	 * The meaning of the complex regexp is that we check if we find a
	 *
	 * ([0-9a-fA-F]*:[0-9a-fA-F:.]*) --> if we find a : hex digits, hex digits, :, any hex digit or ':' or '.'
	 *
	 * or
	 *
	 * ([\d.]+) --> if we find a series of digits or a '.' character
	 *
	 */
	private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");


	// Hidden
	private CertificateHostnameVerifier() {

	}

	/**
	 * Find Subject Alternative Names in a X.509 certificate
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List<String> getSubjectAltNames(X509Certificate cert) {
		// These are the X.509 GeneralName tag values for dNSName (2) and iPAddress (7), as found
		// in the first item of each entry.
		final int ALT_DNS_NAME = 2;
		final int ALT_IPA_NAME = 7;

		List<String> ipNames = getSubjectAltNamesOfType(cert, ALT_IPA_NAME);
		List<String> dnsNames = getSubjectAltNamesOfType(cert, ALT_DNS_NAME);
		// IP address entries come first in the result, followed by DNS names.
		List<String> result = new ArrayList<String>(ipNames.size() + dnsNames.size());

		result.addAll(ipNames);
		result.addAll(dnsNames);

		return result;
	}

	/**
	 * Find a specific Subjet Alternative Names in a X.509 certificate
	 */
	@SuppressWarnings("unchecked")
	private static List<String> getSubjectAltNamesOfType(X509Certificate cert,
			int nameType) {
		List<String> result = new ArrayList<String>();
		try {
			// Each entry is a list whose first item is the Integer tag and whose second is the
			// name, a String for DNS and IP types.
			Collection<List<?>> altNames = cert.getSubjectAlternativeNames();

			// A certificate without the extension has no names of any type, which is not an error.
			if (altNames == null) {
				return Collections.emptyList();
			}

			for (List<?> listItem : altNames) {
				if (listItem == null || listItem.size() < 2) {
					continue;
				}

				Integer type = (Integer) listItem.get(0);
				if (type == null) {
					continue;
				}
				if (type == nameType) {
					String name = (String) listItem.get(1);
					if (name != null) {
						result.add(name);
					}
				}
			}
		} catch (CertificateParsingException ex) {
			// An unparsable extension is treated like an absent one, so for DNS checks the common
			// name fallback applies.
			return Collections.emptyList();
		}
		return result;
	}

	// Determine if an hostname is an ip address
	static boolean isIpAddress(String host) {
		return IP_ADDRESS_PATTERN.matcher(host).matches();
	}

	/**
	 * Checks if we could match an hostname against a potentially wildcard entry
	 */
	private boolean matchesHostname(String hostname, String potentiallyWildcardSubject) {
		// An outright non match clause
		if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..")
		        || potentiallyWildcardSubject == null || potentiallyWildcardSubject.length() == 0
		        || potentiallyWildcardSubject.startsWith(".") || potentiallyWildcardSubject.endsWith("..")) {
			return false;
		}

		// Make sure the hostname ends in '.'
		if (!hostname.endsWith(".")) {
			// Trailing dots make "example.com" and "example.com." compare equal and let the suffix
			// check below line up on a label boundary.
			hostname += ".";
		}

		// Make sure the subject ends in '.' too
		if (!potentiallyWildcardSubject.endsWith(".")) {
			potentiallyWildcardSubject += ".";
		}

		// All use only lowercase chars
		potentiallyWildcardSubject = potentiallyWildcardSubject.toLowerCase(Locale.US);

		// Without a wildcard only an exact match counts
		if (!potentiallyWildcardSubject.contains("*")) {
			// Only the subject is lowercased here, so the host name must arrive lowercase;
			// verifyDnsName does that.
			return hostname.equals(potentiallyWildcardSubject);
		}

		// Must be of form *.ANY * can't be anywhere else
		if (!potentiallyWildcardSubject.startsWith("*.") || potentiallyWildcardSubject.indexOf('*', 1) != -1) {
			return false;
		}

		// The hostname can't be shorter than the wildcard entry
		if (hostname.length() < potentiallyWildcardSubject.length()) {
			// Example: "example.com." (12 chars) is shorter than "*.example.com." (14), so a
			// wildcard never matches its own base domain.
			return false;
		}

		// A bare "*." matches nothing
		if ("*.".equals(potentiallyWildcardSubject)) {
			return false;
		}

		// Check if the outgoing string is a match with the optional wildcard in sub.example.com = *.example.com

		// Ok, so we have a proper wildcard to work with. Of form *.ANYTHING
		potentiallyWildcardSubject = potentiallyWildcardSubject.substring(1);
		// With "*.example.com" the suffix is now ".example.com." (13 chars); "sub.example.com."
		// (16) ends with it.
		if (!hostname.endsWith(potentiallyWildcardSubject)) {
			return false;
		}

		// The part matched by the wildcard must not contain a '.'
		int lengthDiff = hostname.length() - potentiallyWildcardSubject.length();
		// For "sub.example.com." lengthDiff is 3 and "sub" holds no dot, so it matches;
		// "a.b.example.com." is refused because its dot at index 1 lies inside the first 3 chars.
		if ((lengthDiff > 0) && (hostname.lastIndexOf('.', lengthDiff - 1) != -1)) {
			// Wildcard covers multiple '.' so it won't do
			return false;
		}

		return true;
	}

	// Verify that a host name credentials match a dnsName entry
	private boolean verifyDnsName(String host, X509Certificate peerCertificate) {
		boolean altNameFound = false;

		// Convert it to lowecase
		host = host.toLowerCase(Locale.US);

		// Any DNS entry, matching or not, turns off the common name fallback below.
		for (String name : getSubjectAltNamesOfType(peerCertificate, 2)) {
			altNameFound = true;

			// Convert it to lowecase
			name = name.toLowerCase(Locale.US);

			if (matchesHostname(host, name)) {
				return true;
			}

		}

		// If there is no DNS alt name we compare the subject common name
		if (!altNameFound) {
			// The common name is used only when the certificate has no DNS entries at all; a
			// missing cn fails.
			X500Principal prin = peerCertificate.getSubjectX500Principal();
			String cn = new DistinguishedNameParser(prin).findMostSpecific("cn");
			if (cn != null) {
				return matchesHostname(host, cn);
			}
		}

		return false;
	}

	// Verifies that an ip address credentials match a ipAddressEntry
	private boolean verifyIpAddress(String host, X509Certificate peerCertificate) {
		for (String name : getSubjectAltNamesOfType(peerCertificate, 7)) {
			// Compared as text ignoring case only, so differently written forms of one address,
			// such as a compressed and a full IPv6 form, do not match.
			if (host.equalsIgnoreCase(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Verifies a host name or an ip address against a X.509 certificate
	 */
	public boolean verifyCertificate(String host, X509Certificate peerCertificate) {
		if (isIpAddress(host)) {
			return verifyIpAddress(host, peerCertificate);
		}
		return verifyDnsName(host, peerCertificate);
	}

	// Built in verify
	@Override
	public boolean verify(String host, SSLSession session) {
		try {
			// The peer's own certificate comes first in the chain. Any SSLException, including an
			// unverified peer, yields false instead of propagating.
			return verifyCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
		} catch (SSLException ex) {
			return false;
		}
	}
}
