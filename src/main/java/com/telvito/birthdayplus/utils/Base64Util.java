/*
 * Converts between bytes and standard Base64 text, which uses '+', '/' and '=' padding, through
 * two lookup tables filled once in static blocks. decode first strips spaces, tabs and line
 * breaks, and it needs the remaining length to be a multiple of four. It decodes every full group
 * except the last in a loop, then handles the last group according to its padding. Any bad char,
 * stray padding or nonzero leftover bits give null. encode writes four chars for each three bytes
 * and pads a final one or two bytes with '=', so its output length is always a multiple of four.
 */
package com.telvito.birthdayplus.utils;

public final class Base64Util {
  /**
   * Maps an ASCII code to its 6-bit value. -1 marks chars outside the alphabet, including '=' and
   * whitespace, so isValidBase64Char rejects them.
   */
  private static final byte[] decodeTable = new byte[128];
  
  static {
    for (int i = 0; i < 128; ++i) {
      decodeTable[i] = (byte) -1;
    }
    for (int i = 'Z'; i >= 'A'; --i) {
      decodeTable[i] = (byte) (i - 'A');
    }
    for (int i = 'z'; i >= 'a'; --i) {
      decodeTable[i] = (byte) (i - 'a' + 26);
    }
    for (int i = '9'; i >= '0'; --i) {
      decodeTable[i] = (byte) (i - '0' + 52);
    }
    decodeTable['+'] = 62;
    decodeTable['/'] = 63;
  }

  private static boolean isPadding(char c) {
    return c == '=';
  }

  private static boolean isWhitespace(char c) {
    return c == ' ' || c == '\r' || c == '\n' || c == '\t';
  }

  private final static boolean isValidBase64Char(char c) {
    // The c < 128 test must run before the lookup because the table has only 128 slots. Any
    // non-ASCII char is therefore invalid.
    return c < 128 && decodeTable[c] != -1;
  }

  /**
   * Compacts the array in place by shifting kept chars to the left. Entries past the returned
   * length are stale and must be ignored.
   */
  private static int removeWhitespace(char[] data) {
    if (data == null)
      return 0;

    // 去除空白字符，返回有效長度
    int newSize = 0;
    int len = data.length;
    for (int i = 0; i < len; ++i) {
      if (!isWhitespace(data[i])) {
        data[newSize++] = data[i];
      }
    }
    return newSize;
  }

  public static final byte[] decode(String base64) {
    if (base64 == null)
      return null;
    char[] templateBuf = base64.toCharArray();

    int usableLength = removeWhitespace(templateBuf);

    if (usableLength % 4 != 0) { // 有效數據必須爲4的整數倍,否則返回null
      return null;
    }

    int keySize = usableLength / 4;

    // Empty or whitespace-only input decodes to an empty array, not to null.
    if (keySize == 0) {
      return new byte[0];
    }
    // Sized for full groups. When the last group has padding, a shorter copy is returned instead.
    byte[] key = new byte[keySize * 3];

    int i = 0;
    int base64Idx = 0;
    // Groups before the last can never hold padding, because '=' fails isValidBase64Char. Each
    // group of four 6-bit values becomes three bytes.
    for (; i < keySize - 1; ++i) {
      char c0 = templateBuf[base64Idx++];
      char c1 = templateBuf[base64Idx++];
      char c2 = templateBuf[base64Idx++];
      char c3 = templateBuf[base64Idx++];

      if (!isValidBase64Char(c0) || !isValidBase64Char(c1) || !isValidBase64Char(c2) || !isValidBase64Char(c3)) {
        return null;
      }

      byte b0 = decodeTable[c0];
      byte b1 = decodeTable[c1];
      byte b2 = decodeTable[c2];
      byte b3 = decodeTable[c3];
      key[i * 3 + 0] = (byte) (b0 << 2 | b1 >> 4);
      key[i * 3 + 1] = (byte) ((b1 & 0x0f) << 4 | b2 >> 2 & 0x0f);
      key[i * 3 + 2] = (byte) (b2 << 6 | b3);
    }

    // 以下處理最後的4個字符
    char c0 = templateBuf[base64Idx++];
    char c1 = templateBuf[base64Idx++];

    if (!isValidBase64Char(c0) || !isValidBase64Char(c1)) {
      return null;
    }

    char c2 = templateBuf[base64Idx++];
    char c3 = templateBuf[base64Idx++];

    byte b0 = decodeTable[c0];
    byte b1 = decodeTable[c1];

    // A '=' in third place requires '=' in fourth place and yields one byte. Example: "TQ==" gives
    // b0 19 and b1 16, and 19<<2 | 16>>4 = 77.
    if (isPadding(c2)) {

      if (!isPadding(c3)) {
        return null;
      }

      byte lastByte = (byte) (b0 << 2 | b1 >> 4);
      byte rightByte = (byte) (b1 & 0x0f);
      if (rightByte != 0) { // 倒數第2個字符的右邊4位必須爲0
        return null;
      }
      byte[] data = new byte[(keySize - 1) * 3 + 1];
      System.arraycopy(key, 0, data, 0, (keySize - 1) * 3);
      data[data.length - 1] = lastByte;

      return data;
    } else if (!isPadding(c2) && isPadding(c3)) {

      // Example: "TWE=" gives b0 19, b1 22 and b2 4. The two bytes are 76|1 = 77 and 1 | 6<<4 =
      // 97.
      byte lastByte1 = (byte) (b0 << 2 | b1 >> 4);
      byte lastByte2 = (byte) (b1 & 0x0f);
      if (!isValidBase64Char(c2)) {
        return null;
      }
      byte b2 = decodeTable[c2];
      byte rightByte2 = (byte) (b2 & 0x03);
      if (rightByte2 != 0) { // 倒數第2個字符的右邊2位必須爲0
        return null;
      }
      byte[] data = new byte[(keySize - 1) * 3 + 2];
      System.arraycopy(key, 0, data, 0, (keySize - 1) * 3);
      data[data.length - 2] = lastByte1;
      data[data.length - 1] = (byte) (b2 >> 2 & 0x0f | lastByte2 << 4);
      return data;

    } else { // if (!isPadding(c2) && !isPadding(c3))
      // With no padding, the last group fills the final three slots of key, and key is returned
      // whole.
      if (!isValidBase64Char(c2) || !isValidBase64Char(c3)) {
        return null;
      }
      byte b2 = decodeTable[c2];
      byte b3 = decodeTable[c3];
      key[i * 3 + 0] = (byte) (b0 << 2 | b1 >> 4);
      key[i * 3 + 1] = (byte) ((b1 & 0x0f) << 4 | b2 >> 2 & 0x0f);
      key[i * 3 + 2] = (byte) (b3 | b2 << 6);
      return key;
    }
  }

  /**
   * The inverse of decodeTable: indexes 0–25 are 'A'–'Z', 26–51 are 'a'–'z', 52–61 are '0'–'9',
   * then come '+' and '/'.
   */
  private static final char[] encodeTable = new char[64];
  
  static {
    for (int i = 0; i <= 25; ++i) {
      encodeTable[i] = (char) ('A' + i);
    }
    for (int i = 26, j = 0; i <= 51; ++i, ++j) {
      encodeTable[i] = (char) ('a' + j);
    }
    for (int i = 52, j = 0; i <= 61; ++i, ++j) {
      encodeTable[i] = (char) ('0' + j);
    }
    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }

  public static String encode(byte[] data) {
    if (data == null)
      return null;

    // Works in bits. A mod of 8 or 16 means one or two bytes are left over after the full
    // three-byte groups. For example, 4 bytes are 32 bits, which is one full group plus mod 8,
    // giving 8 chars.
    int len = data.length * 8;
    if (len == 0) {
      return "";
    }
    int mod = len % 24;
    int quotient = len / 24;
    char encodeData[];

    if (mod != 0) {
      encodeData = new char[(quotient + 1) * 4];
    } else {
      encodeData = new char[(quotient) * 4];
    }

    int index = 0;
    int encodeIndex = 0;
    for (int i = 0; i < quotient; i++) {
      byte elem1 = data[index++];
      byte elem2 = data[index++];
      byte elem3 = data[index++];
      byte r1 = (byte) (elem2 & 0x0f);
      byte r2 = (byte) (elem1 & 0x03);
      // Java bytes are signed and >> sign-extends, so for a negative byte the XOR clears the
      // copied sign bits. For example, byte -1 >> 2 is -1, and XOR 0xc0 leaves 63 in the low byte.
      // "Man" (77, 97, 110) gives indexes 19, 22, 5 and 46, which is "TWFu".
      byte r3 = (byte) ((elem1 & 0xffffff80) == 0 ? elem1 >> 2 : elem1 >> 2 ^ 0xc0);
      byte r4 = (byte) ((elem2 & 0xffffff80) == 0 ? elem2 >> 4 : elem2 >> 4 ^ 0xf0);
      byte r5 = (byte) ((elem3 & 0xffffff80) == 0 ? elem3 >> 6 : elem3 >> 6 ^ 0xfc);
      encodeData[encodeIndex++] = encodeTable[r3];
      encodeData[encodeIndex++] = encodeTable[r4 | r2 << 4];
      encodeData[encodeIndex++] = encodeTable[r5 | r1 << 2];
      encodeData[encodeIndex++] = encodeTable[elem3 & 0x3f];
    }
    //对最后剩余不足3个的byte处理
    if (mod == 8) { // 对应1个字節，则尾部2个加=
      byte elem1 = data[index];
      byte r2 = (byte) (elem1 & 0x03);
      byte r3 = (byte) ((elem1 & 0xffffff80) == 0 ? elem1 >> 2 : elem1 >> 2 ^ 0xc0);

      encodeData[encodeIndex++] = encodeTable[r3];
      encodeData[encodeIndex++] = encodeTable[r2 << 4];
      encodeData[encodeIndex++] = '=';
      encodeData[encodeIndex++] = '=';
    } else if (mod == 16) { // 對應2個字節，則尾部1個加=
      byte elem1 = data[index++];
      byte elem2 = data[index];
      byte r1 = (byte) (elem2 & 0x0f);
      byte r2 = (byte) (elem1 & 0x03);
      byte r3 = (byte) ((elem1 & 0xffffff80) == 0 ? elem1 >> 2 : elem1 >> 2 ^ 0xc0);
      byte r4 = (byte) ((elem2 & 0xffffff80) == 0 ? elem2 >> 4 : elem2 >> 4 ^ 0xf0);

      encodeData[encodeIndex++] = encodeTable[r3];
      encodeData[encodeIndex++] = encodeTable[r4 | r2 << 4];
      encodeData[encodeIndex++] = encodeTable[r1 << 2];
      encodeData[encodeIndex++] = '=';
    }
    return new String(encodeData);
  }
}
