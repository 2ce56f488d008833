package jalvenia.verify;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/**
 * A simple way one can build an index of X.509 certificates to facilitate certificate chain verification for one
 * of the certificates in the index
 */
public final class CertificateIndex implements IssuerFinder {
	/**
	 * Search for an issuer by looking by the issuer name then the public key is used.
	 *
	 * For the most part this will only return one list of certificates for a given subject name. Edge cases though
	 * may have instances where more than one certificate is returned
	 *
	 * This map maintains the order the objects were inserted
	 */
	private final Map<X500Principal, List<X509Certificate>> certificatesBySubject = new LinkedHashMap<X500Principal, List<X509Certificate>>();

	/**
	 * Populate an index with a pre-existing assortment of certificate
	 */
	public CertificateIndex(X509Certificate... certificates) {
		// Certificates sharing a subject are kept together in insertion order; the same
		// certificate passed twice is stored twice.
		for (X509Certificate certificate : certificates) {

			X500Principal subjectX500Principal = certificate.getSubjectX500Principal();

			List<X509Certificate> sameSubjectCerts = certificatesBySubject.get(subjectX500Principal);
			if (sameSubjectCerts == null) {
				sameSubjectCerts = new ArrayList<X509Certificate>(1);
				certificatesBySubject.put(subjectX500Principal, sameSubjectCerts);
			}
			sameSubjectCerts.add(certificate);

		}
	}

	/**
	 * Finds an issuer for a certificate by looking at the issuer X500Principal field
	 * and searching for a matching subject name.
	 *
	 * If more than one subjects found with the same name then try to resolve the
	 * issuer by calling verify on the certificate with all possible public keys
	 * of the possible issuers.
	 */
	@Override
	public X509Certificate findIssuer(X509Certificate cert) {
		X500Principal issuerX500Principal = cert.getIssuerX500Principal();

		// Lookup uses X500Principal equality, so the issuer name must equal a stored subject name.
		List<X509Certificate> potentialCaIssuers = certificatesBySubject.get(issuerX500Principal);

		// Not found, return early
		if (potentialCaIssuers == null) {
			return null;
		}

		// Candidates are tried in insertion order and the first whose key verifies the signature
		// wins. Any exception, not only a bad signature, moves on to the next one. A self-signed
		// certificate in the index is returned as its own issuer.
		for (X509Certificate ca : potentialCaIssuers) {
			PublicKey caPublicKey = ca.getPublicKey();
			try {
				cert.verify(caPublicKey);
				return ca;
			} catch (Exception e) {
				// Try the next one
			}
		}

		// Also reached when no candidate's key verifies the signature.
		return null;
	}
}
