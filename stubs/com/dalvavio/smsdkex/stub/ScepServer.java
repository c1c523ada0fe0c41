// Stand-in for the management server's SCEP service (loopback HTTP): a test CA that answers
// GetCACaps, GetCACert and PKIOperation, and issues a certificate for a request that carries the
// one-time challenge it holds, or that is signed by a certificate it issued (renewal).
package com.dalvavio.smsdkex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.jscep.message.CertRep;
import org.jscep.message.PkcsPkiEnvelopeDecoder;
import org.jscep.message.PkcsPkiEnvelopeEncoder;
import org.jscep.message.PkcsReq;
import org.jscep.message.PkiMessage;
import org.jscep.message.PkiMessageDecoder;
import org.jscep.message.PkiMessageEncoder;
import org.jscep.transaction.FailInfo;
import org.jscep.transaction.Nonce;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ScepServer {

    /** the one-time password a request must carry */
    public String challenge = "";
    /** how long before now an issued certificate starts to be valid (it ends a day after now) */
    public long age = 60000L;
    /** the certificates issued so far */
    public final List<X509Certificate> issued = new ArrayList<>();

    private final HttpServer server;
    private final KeyPair caKeys;
    private final X509Certificate caCert;

    public ScepServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        caKeys = gen.generateKeyPair();
        X500Name name = new X500Name("CN=Test CA");
        caCert = sign(name, caKeys.getPublic());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/scep";
    }

    public void stop() {
        server.stop(0);
    }

    private X509Certificate sign(X500Name subject, java.security.PublicKey key) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"),
                BigInteger.valueOf(issued.size() + 1L), new Date(System.currentTimeMillis() - age),
                new Date(System.currentTimeMillis() + 86400000L), subject, key)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
    }

    private synchronized void handle(HttpExchange ex) throws java.io.IOException {
        String query = ex.getRequestURI().getQuery();
        try {
            if (query.contains("operation=GetCACaps")) {
                send(ex, "text/plain", "POSTPKIOperation\nSHA-256\nAES\n".getBytes(StandardCharsets.US_ASCII));
            } else if (query.contains("operation=GetCACert")) {
                send(ex, "application/x-x509-ca-cert", caCert.getEncoded());
            } else {
                // Any query other than the two above is taken as a PKIOperation read from the
                // body, so a PKIOperation sent by GET in the message parameter, as SCEP also
                // defines, finds an empty body and gets a 500 here.
                send(ex, "application/x-pki-message", pkiOperation(readAll(ex.getRequestBody())));
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private byte[] pkiOperation(byte[] body) throws Exception {
        CMSSignedData request = new CMSSignedData(body);
        X509CertificateHolder holder = (X509CertificateHolder) request.getCertificates().getMatches(null).iterator().next();
        X509Certificate requester = new JcaX509CertificateConverter().getCertificate(holder);
        PkiMessage<?> msg = new PkiMessageDecoder(requester, new PkcsPkiEnvelopeDecoder(caCert, caKeys.getPrivate())).decode(request);
        CertRep answer;
        PKCS10CertificationRequest csr = msg instanceof PkcsReq ? (PKCS10CertificationRequest) msg.getMessageData() : null;
        if (csr != null && (challenge.equals(challengeOf(csr)) || issued.contains(requester))) { // a renewal is signed by an issued certificate
            X509Certificate cert = sign(csr.getSubject(), new JcaPKCS10CertificationRequest(csr).getPublicKey());
            issued.add(cert);
            CMSSignedDataGenerator certs = new CMSSignedDataGenerator();
            certs.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            answer = new CertRep(msg.getTransactionId(), Nonce.nextNonce(), msg.getSenderNonce(), certs.generate(new CMSAbsentContent()));
        } else {
            answer = new CertRep(msg.getTransactionId(), Nonce.nextNonce(), msg.getSenderNonce(), FailInfo.badRequest);
        }
        return new PkiMessageEncoder(caKeys.getPrivate(), caCert, new PkcsPkiEnvelopeEncoder(requester, "AES")).encode(answer).getEncoded();
    }

    private static String challengeOf(PKCS10CertificationRequest csr) {
        for (org.bouncycastle.asn1.pkcs.Attribute a : csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_challengePassword)) {
            ASN1Primitive value = a.getAttrValues().getObjectAt(0).toASN1Primitive();
            return value instanceof org.bouncycastle.asn1.ASN1String ? ((org.bouncycastle.asn1.ASN1String) value).getString() : value.toString();
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
