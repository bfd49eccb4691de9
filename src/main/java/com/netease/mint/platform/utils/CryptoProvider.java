package com.netease.mint.platform.utils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Provides the seeded SHA1PRNG that AesCipherUtil derives its key from: seeded before first use,
 * it gives the same bytes for the same seed, so a key made from the same seed decrypts what an
 * earlier run encrypted.
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG seeded by the caller");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    /**
     * SHA1PRNG as the JDK's SUN provider computes it, on SHA-1 alone, since Android has no SUN
     * provider: the state is the digest of the seed, each 20 output bytes are the digest of the
     * state, and the state then becomes state + output + 1.
     */
    public static class Sha1Prng extends SecureRandomSpi {
        private static final int DIGEST_SIZE = 20;
        private final MessageDigest digest;
        private byte[] state;
        private byte[] remainder;
        private int remCount;

        public Sha1Prng() throws GeneralSecurityException {
            digest = MessageDigest.getInstance("SHA-1");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            if (state != null) {
                digest.update(state);
            }
            state = digest.digest(seed);
            remCount = 0;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            int index = 0;
            byte[] output = remainder;
            if (remCount > 0) {
                int todo = Math.min(bytes.length, DIGEST_SIZE - remCount);
                System.arraycopy(output, remCount, bytes, 0, todo);
                remCount += todo;
                index = todo;
            }
            while (index < bytes.length) {
                output = digest.digest(state);
                int last = 1;
                boolean changed = false;
                for (int i = 0; i < state.length; i++) {
                    int v = state[i] + output[i] + last;
                    changed |= state[i] != (byte) v;
                    state[i] = (byte) v;
                    last = v >> 8;
                }
                if (!changed) {
                    state[0]++;
                }
                int todo = Math.min(bytes.length - index, DIGEST_SIZE);
                System.arraycopy(output, 0, bytes, index, todo);
                index += todo;
                remCount = todo;
            }
            remainder = output;
            remCount %= DIGEST_SIZE;
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }
    }
}
