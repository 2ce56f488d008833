/*
 * Checks hostname verification against certificates whose subject, issuer, signing key and subject
 * alternative names each test chooses, and checks the lookup of an issuer in a CertificateIndex.
 * cert builds every certificate byte by byte in DER, and the platform's X.509 CertificateFactory
 * parses it back, so a test controls exactly which DNS, IP and common-name values the verifier
 * sees. Two RSA key pairs are made once for the class. Leaf certificates carry the unrelated
 * public key but are signed with the CA private key under CA_NAME.
 */
package jalvenia.verify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.junit.BeforeClass;
import org.junit.Test;

public class CertificateHostnameVerifierTest {

	private static final CertificateHostnameVerifier VERIFIER = CertificateHostnameVerifier.INSTANCE;
	/**
	 * This name is both the issuer written into every leaf and the subject of the CA certificate
	 * in the index test, so findIssuer can match the two by name.
	 */
	private static final String CA_NAME = "CN=Test CA,O=Acme";

	private static KeyPair caKeys;
	private static KeyPair otherKeys;

	@BeforeClass
	public static void generateKeys() throws Exception {
		// The two 2048-bit pairs are generated once in @BeforeClass and shared by every test.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		caKeys = generator.generateKeyPair();
		otherKeys = generator.generateKeyPair();
	}

	@Test
	public void dnsNameMatchesAndMismatchFails() throws Exception {
		// The common name differs from both DNS entries, so only the subject alternative names can
		// produce the matches below.
		X509Certificate cert = leaf("CN=other.example.com", "www.example.com", "api.example.com");
		assertTrue(VERIFIER.verifyCertificate("www.example.com", cert));
		// Matching ignores case: the mixed-case host still matches the lower-case entry.
		assertTrue(VERIFIER.verifyCertificate("API.Example.COM", cert));
		assertFalse(VERIFIER.verifyCertificate("mail.example.com", cert));
		// The parent domain fails, and so does a host that only starts with a listed name, so the
		// whole name must match.
		assertFalse(VERIFIER.verifyCertificate("example.com", cert));
		assertFalse(VERIFIER.verifyCertificate("www.example.com.evil.org", cert));
	}

	@Test
	public void wildcardMatchesOneLabelOnly() throws Exception {
		X509Certificate cert = leaf("CN=Wildcard", "*.example.com");
		assertTrue(VERIFIER.verifyCertificate("a.example.com", cert));
		// A wildcard stands for exactly one leftmost label: two labels, no label or another parent
		// domain all fail.
		assertFalse(VERIFIER.verifyCertificate("a.b.example.com", cert));
		assertFalse(VERIFIER.verifyCertificate("example.com", cert));
		assertFalse(VERIFIER.verifyCertificate("a.example.org", cert));
	}

	@Test
	public void ipAddressMatchesIpSanOnly() throws Exception {
		X509Certificate cert = leaf("CN=10.0.0.9", "10.0.0.1", "host.example.com");
		assertTrue(VERIFIER.verifyCertificate("10.0.0.1", cert));
		assertFalse(VERIFIER.verifyCertificate("10.0.0.2", cert));
		// An address is never compared with the common name
		assertFalse(VERIFIER.verifyCertificate("10.0.0.9", leaf("CN=10.0.0.9")));
	}

	@Test
	public void commonNameIsUsedOnlyWithoutDnsSan() throws Exception {
		// With no alternative names the verifier falls back to the common name; the O value Acme
		// is never compared.
		X509Certificate noSan = leaf("CN=host.example.com,O=Acme,C=US");
		assertTrue(VERIFIER.verifyCertificate("host.example.com", noSan));
		assertFalse(VERIFIER.verifyCertificate("acme", noSan));
		assertFalse(VERIFIER.verifyCertificate("other.example.com", noSan));
		// An IP entry alone does not disable the fallback
		assertTrue(VERIFIER.verifyCertificate("host.example.com", leaf("CN=host.example.com", "10.0.0.1")));

		// Once a DNS entry exists the common name is ignored, so the CN host fails and only the
		// listed name matches.
		X509Certificate withSan = leaf("CN=host.example.com", "other.example.com");
		assertFalse(VERIFIER.verifyCertificate("host.example.com", withSan));
		assertTrue(VERIFIER.verifyCertificate("other.example.com", withSan));

		assertFalse(VERIFIER.verifyCertificate("acme", leaf("O=Acme")));
	}

	@Test
	public void commonNameIsReadFromTheMostSpecificEscapedValue() throws Exception {
		// RFC 2253 writes the most specific name first: here "inner", the last in the encoded sequence
		X509Certificate twoCns = leaf("CN=inner.example.com,CN=outer.example.com");
		assertTrue(VERIFIER.verifyCertificate("inner.example.com", twoCns));
		assertFalse(VERIFIER.verifyCertificate("outer.example.com", twoCns));

		// The first RDN is an OU whose escaped value contains the text CN=evil.example.com, joined
		// by + to an O whose quoted value holds a plus sign; the only real CN is good.example.com.
		X509Certificate escaped = leaf("OU=a\\,CN=evil.example.com+O=\"b+c\",CN=good.example.com");
		assertTrue(VERIFIER.verifyCertificate("good.example.com", escaped));
		assertFalse(VERIFIER.verifyCertificate("evil.example.com", escaped));
		// An escaped comma inside the CN value is unescaped before comparison.
		assertTrue(VERIFIER.verifyCertificate("a,b.example.com", leaf("CN=a\\,b.example.com")));
		assertTrue(VERIFIER.verifyCertificate("multi.example.com", leaf("O=Acme+CN=multi.example.com")));
	}

	@Test
	public void indexFindsIssuerBySubjectAndSignature() throws Exception {
		// The unrelated CA is listed first, so the match below cannot come from the ca being first
		// in the index.
		X509Certificate ca = cert(CA_NAME, CA_NAME, caKeys.getPublic(), caKeys.getPrivate());
		X509Certificate unrelated = cert("CN=Other CA", "CN=Other CA", otherKeys.getPublic(), otherKeys.getPrivate());
		CertificateIndex index = new CertificateIndex(unrelated, ca);

		// leaf names CA_NAME as issuer and is signed by caKeys, so both the name and the signature
		// check lead to ca, and that same object comes back.
		assertSame(ca, index.findIssuer(leaf("CN=host.example.com")));
		assertNull(index.findIssuer(cert("CN=x", "CN=Unknown CA", otherKeys.getPublic(), otherKeys.getPrivate())));
		// Right issuer name, wrong signing key
		assertNull(index.findIssuer(cert("CN=x", CA_NAME, otherKeys.getPublic(), otherKeys.getPrivate())));
	}

	/** A certificate for subject, issued and signed by the test CA, with DNS or IP names. */
	private static X509Certificate leaf(String subject, String... altNames) throws Exception {
		// The subject key is always otherKeys' public key while the CA's private key signs, so the
		// signature verifies only against ca's key.
		return cert(subject, CA_NAME, otherKeys.getPublic(), caKeys.getPrivate(), altNames);
	}

	/** Encodes a v3 certificate in DER by hand and signs it with SHA256withRSA. */
	private static X509Certificate cert(String subject, String issuer, PublicKey key, PrivateKey signer,
			String... altNames) throws Exception {
		// sha256WithRSAEncryption, 1.2.840.113549.1.1.11
		byte[] algorithm = der(0x30, der(0x06, bytes(0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D, 0x01, 0x01, 0x0B)),
				der(0x05));
		byte[] validity = der(0x30, der(0x17, "250101000000Z".getBytes(StandardCharsets.US_ASCII)),
				der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII)));
		ByteArrayOutputStream names = new ByteArrayOutputStream();
		for (String name : altNames) {
			// A name of only digits and dots is written as raw address bytes under iPAddress [7]
			// (0x87); anything else becomes an ASCII dNSName [2] (0x82).
			byte[] entry = name.matches("[\\d.]+") ? der(0x87, InetAddress.getByName(name).getAddress())
					: der(0x82, name.getBytes(StandardCharsets.US_ASCII));
			names.write(entry, 0, entry.length);
		}
		// Subject alternative names (2.5.29.17) as the only extension
		byte[] san = der(0x30, der(0x06, bytes(0x55, 0x1D, 0x11)), der(0x04, der(0x30, names.toByteArray())));
		// With no alternative names the [3] extensions field is left out entirely, giving the
		// certificates without SAN that the common-name tests need.
		byte[] extensions = altNames.length == 0 ? new byte[0] : der(0xA3, der(0x30, san));
		// The TBSCertificate fields in their required order: version [0] holding INTEGER 2 (v3,
		// needed for extensions), serial 1, algorithm, issuer, validity, subject, the key's
		// SubjectPublicKeyInfo, and the extensions.
		byte[] tbs = der(0x30, der(0xA0, der(0x02, bytes(2))), der(0x02, bytes(1)), algorithm,
				new X500Principal(issuer).getEncoded(), validity, new X500Principal(subject).getEncoded(),
				key.getEncoded(), extensions);
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(signer);
		signature.update(tbs);
		// The signature is a BIT STRING whose first content byte 0 says no bits are unused.
		byte[] encoded = der(0x30, tbs, algorithm, der(0x03, new byte[] { 0 }, signature.sign()));
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(encoded));
	}

	private static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	/** One DER element; lengths up to 65535 bytes. */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			body.write(part, 0, part.length);
		}
		// Short form below 128; from 128 to 255 the length takes 0x81 and one byte; from 256 up it
		// takes 0x82 and two bytes, so 300 is written 82 01 2C.
		int length = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (length >= 256) {
			out.write(0x82);
			out.write(length >> 8);
		} else if (length >= 128) {
			out.write(0x81);
		}
		// write(int) keeps only the low byte: the whole length in the first two forms, the low
		// half in the 0x82 form.
		out.write(length);
		out.write(body.toByteArray(), 0, length);
		return out.toByteArray();
	}
}
