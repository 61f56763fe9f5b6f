package cn.com.zenderix.homes.des;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app's two ciphers.
 * <p>
 * Passwords: DES in ECB mode with PKCS5 padding, the key being the first 8 bytes (UTF-8) of the
 * key string; the cipher text travels as Base64 without line breaks. decryptDES is the inverse.
 * <p>
 * Push frames: a single-table substitution over the 94 visible ASCII characters ('!' to '~').
 * The table is a permutation of them shuffled by java.util.Random seeded with the key (the user
 * id), so both ends that know the id build the same table. Other characters, space included,
 * pass unchanged, so the decoder's trim never cuts a character of an encrypted frame.
 * Incoming frames are always decrypted, so a server encrypts every frame it writes, the "##"
 * frames and the keepalive answer included.
 */
public class DES {
    public static String APP_ENCRYPTKEY = "Zx7hM2qK";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FIRST = 33;
    private static final int COUNT = 94;

    public static String encryptDES(String plain, String key) throws Exception {
        byte[] out = desCipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptDES(String cipherText, String key) throws Exception {
        byte[] out = desCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(out, UTF8);
    }

    private static Cipher desCipher(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes(UTF8))));
        return cipher;
    }

    public static String encryptSingleTableReplacement(String s, int key) {
        return replace(s, table(key));
    }

    public static String decryptSingleTableReplacement(String s, int key) {
        char[] table = table(key);
        char[] inverse = new char[COUNT];
        for (int i = 0; i < COUNT; i++) {
            inverse[table[i] - FIRST] = (char) (FIRST + i);
        }
        return replace(s, inverse);
    }

    /**
     * table[c - 33] is the character that visible character c becomes.
     */
    private static char[] table(int key) {
        char[] table = new char[COUNT];
        for (int i = 0; i < COUNT; i++) {
            table[i] = (char) (FIRST + i);
        }
        Random random = new Random(key);
        for (int i = COUNT - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char t = table[i];
            table[i] = table[j];
            table[j] = t;
        }
        return table;
    }

    private static String replace(String s, char[] table) {
        if (s == null) {
            return null;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int index = chars[i] - FIRST;
            if (index >= 0 && index < COUNT) {
                chars[i] = table[index];
            }
        }
        return new String(chars);
    }
}
