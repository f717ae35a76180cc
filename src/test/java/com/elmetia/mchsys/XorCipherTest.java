/*
 * Checks XorCipher's round trip and its handling of bad input. The output of encrypt must differ
 * from the plain text after EncodeUtils.decode, and decrypt with AppConfig.serverBackup as the key
 * must give the plain text back. Empty or malformed input decrypts to an empty string.
 */
package com.elmetia.mchsys;

import com.android.utils.EncodeUtils;
import com.elmetia.mchsys.config.AppConfig;
import com.elmetia.mchsys.util.XorCipher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The parameter and result codec. */
public class XorCipherTest extends AppTestCase {

    @Test
    public void encryptedValueDecodesBackWithTheSameKey() {
        String encrypted = XorCipher.encrypt("粤B12345");
        assertNotEquals("粤B12345", new String(EncodeUtils.decode(encrypted)));
        // The round trip passes only if encrypt uses the same key as serverBackup.
        assertEquals("粤B12345", XorCipher.decrypt(encrypted, AppConfig.serverBackup));
    }

    @Test
    public void wrongOrEmptyInputGivesEmptyText() {
        // Bad input gives an empty string rather than an exception.
        assertEquals("", XorCipher.decrypt("", AppConfig.cryptoKey));
        assertEquals("", XorCipher.decrypt("%%not base64%%", AppConfig.cryptoKey));
    }
}
