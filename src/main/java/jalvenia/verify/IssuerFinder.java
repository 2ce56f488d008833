package jalvenia.verify;

import java.security.cert.X509Certificate;

/**
 * Allows a custom implementation of how to locate the issuer of a given certificate
 */
public interface IssuerFinder {
	/** Find the issuer for the given certificate */
	public X509Certificate findIssuer(X509Certificate cert);
}
