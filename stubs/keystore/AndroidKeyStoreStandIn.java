// Stand-in for the device's Android key store providers: in memory, over the JDK's own RSA.
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.*;

/**
 * Registers providers named like the device's "AndroidKeyStore" and "AndroidKeyStoreBCWorkaround",
 * so code that makes an RSA key pair under an alias and unwraps AES keys with it runs on the JVM.
 */
public final class AndroidKeyStoreStandIn {

    private AndroidKeyStoreStandIn() {
    }

    /**
     * Adds both providers after the JDK's; a repeat call is a no-op. Copies left by another class
     * loader (an earlier Robolectric sandbox) are replaced, as their SPIs see other classes.
     */
    public static synchronized void install() {
        // Only RSA key pairs, where the device provider also generates EC ones.
        register("AndroidKeyStore", "KeyStore.AndroidKeyStore", StandInKeyStore.class,
                "KeyPairGenerator.RSA", StandInRsaKeyPairGenerator.class);
        // Only this one transformation; the device provider also offers AES and other RSA
        // paddings.
        register("AndroidKeyStoreBCWorkaround", "Cipher.RSA/ECB/PKCS1Padding", StandInRsaCipher.class);
    }

    /** Registers a provider that maps each service name to the SPI class after it. */
    private static void register(String name, Object... servicesAndClasses) {
        if (Security.getProvider(name) instanceof StandInProvider) {
            return;
        }
        Security.removeProvider(name);
        Provider provider = new StandInProvider(name);
        for (int i = 0; i < servicesAndClasses.length; i += 2) {
            provider.put(servicesAndClasses[i], ((Class<?>) servicesAndClasses[i + 1]).getName());
        }
        Security.addProvider(provider);
    }

    /** A provider whose class tells which class loader installed it. */
    private static final class StandInProvider extends Provider {
        StandInProvider(String name) {
            super(name, "1.0", "Stand-in for " + name);
        }
    }

    /** Key store over one alias-to-key map shared by all instances; unused operations throw. */
    public static final class StandInKeyStore extends KeyStoreSpi {
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        public void engineLoad(InputStream in, char[] password) { }
        public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public int engineSize() { return KEYS.size(); }
        public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        public boolean engineIsCertificateEntry(String alias) { return false; }
        public Certificate[] engineGetCertificateChain(String a) { throw new UnsupportedOperationException(); }
        public Certificate engineGetCertificate(String a) { throw new UnsupportedOperationException(); }
        public Date engineGetCreationDate(String a) { throw new UnsupportedOperationException(); }
        public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw new UnsupportedOperationException(); }
        public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw new UnsupportedOperationException(); }
        public void engineSetCertificateEntry(String a, Certificate c) { throw new UnsupportedOperationException(); }
        public String engineGetCertificateAlias(Certificate c) { throw new UnsupportedOperationException(); }
        public void engineStore(OutputStream out, char[] p) { throw new UnsupportedOperationException(); }
    }

    /** RSA generator that stores each new private key under the spec's alias. */
    public static final class StandInRsaKeyPairGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize;

        /** Takes the alias and key size (2048 when unset) from a KeyGenParameterSpec. */
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            keySize = spec.getKeySize() > 0 ? spec.getKeySize() : 2048;
        }

        /** Refused: a bare key size names no alias. */
        public void initialize(int keySize, SecureRandom random) { throw new UnsupportedOperationException(); }

        /** Generates the pair with the JDK and keeps its private key in the shared store. */
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator jdkGenerator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                jdkGenerator.initialize(keySize);
                KeyPair pair = jdkGenerator.generateKeyPair();
                // Unlike the device store, no certificate is kept, so getCertificate throws, and
                // the private key's encoded bytes stay readable.
                StandInKeyStore.KEYS.put(alias, pair.getPrivate());
                return pair;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** RSA/ECB/PKCS1Padding cipher forwarding every call to the JDK's SunJCE one. */
    public static final class StandInRsaCipher extends CipherSpi {
        private final Cipher jdk;

        public StandInRsaCipher() throws GeneralSecurityException {
            jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            if (!"ECB".equalsIgnoreCase(mode)) throw new NoSuchAlgorithmException(mode);
        }

        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!"PKCS1Padding".equalsIgnoreCase(padding)) throw new NoSuchPaddingException(padding);
        }

        protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
            jdk.init(mode, key, random);
        }

        protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            jdk.init(mode, key, params, random);
        }

        protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            jdk.init(mode, key, params, random);
        }

        protected byte[] engineUpdate(byte[] in, int off, int len) { return jdk.update(in, off, len); }

        protected int engineUpdate(byte[] in, int off, int len, byte[] out, int outOff) throws ShortBufferException {
            return jdk.update(in, off, len, out, outOff);
        }

        protected byte[] engineDoFinal(byte[] in, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
            return jdk.doFinal(in, off, len);
        }

        protected int engineDoFinal(byte[] in, int off, int len, byte[] out, int outOff)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return jdk.doFinal(in, off, len, out, outOff);
        }

        protected Key engineUnwrap(byte[] wrapped, String algorithm, int type)
                throws InvalidKeyException, NoSuchAlgorithmException {
            return jdk.unwrap(wrapped, algorithm, type);
        }

        protected int engineGetOutputSize(int inputLen) { return jdk.getOutputSize(inputLen); }
        protected int engineGetBlockSize() { return jdk.getBlockSize(); }
        protected byte[] engineGetIV() { return jdk.getIV(); }
        protected AlgorithmParameters engineGetParameters() { return jdk.getParameters(); }
    }
}
