/*
 * Scrambles a file in place by XOR-ing its first bytes with KEY and appending MARK. It reverses
 * this by stripping MARK and XOR-ing the same bytes again. The trailing MARK is the only record of
 * state, so each call reads it through isEncrypted first, and repeated calls have no further
 * effect. Both public methods are synchronized on the single shared instance, so within the
 * process an encrypt and a decrypt never interleave. I/O errors are printed and swallowed, and the
 * file handle is closed in every case.
 */
package com.lanmevel.sunmobile.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载文件的本地加密：把文件开头一段与密钥异或（播放器无法识别），并在文件末尾追加标记。
 * 加密和解密都在原文件上进行，并且可以重复调用：已加密的文件不会再加密，未加密的文件不会被"解密"。
 */
public class FileEnDecryptManager {
	/** 加密的长度（文件开头的字节数） */
	private static final int ENCRYPT_LENGTH = 4096;
	/**
	 * XOR key cycled over the scrambled bytes; byte i uses KEY[i % KEY.length].
	 */
	private static final byte[] KEY = "lanmevel.sunmobile".getBytes();
	/**
	 * A trailer whose presence at the very end of the file marks it as encrypted.
	 */
	private static final byte[] MARK = "#LMVENC#".getBytes();
	private static FileEnDecryptManager instance = new FileEnDecryptManager();

	private FileEnDecryptManager() {
	}

	public static FileEnDecryptManager getInstance() {
		return instance;
	}

	/**
	 * 加密文件；出错或已加密时什么也不做
	 */
	public synchronized void InitEncrypt(String filePath) {
		RandomAccessFile raf = null;
		try {
			File file = new File(filePath);
			if (!file.isFile()) {
				return;
			}
			raf = new RandomAccessFile(file, "rw");
			// A file that already carries the mark returns here, so a second call does not XOR
			// again.
			if (isEncrypted(raf)) {
				return;
			}
			long length = raf.length();
			// A file shorter than ENCRYPT_LENGTH has all its bytes XOR-ed: a 100-byte file gets
			// 100 bytes changed, and MARK then makes it 108 bytes.
			xor(raf, (int) Math.min(ENCRYPT_LENGTH, length));
			// The XOR leaves the length unchanged, so the mark lands right after the original last
			// byte.
			raf.seek(length);
			raf.write(MARK);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
	}

	/**
	 * 解密文件；出错或未加密时什么也不做
	 */
	public synchronized void Initdecrypt(String filePath) {
		RandomAccessFile raf = null;
		try {
			File file = new File(filePath);
			if (!file.isFile()) {
				return;
			}
			raf = new RandomAccessFile(file, "rw");
			if (!isEncrypted(raf)) {
				return;
			}
			// Truncating first restores the original length, so the XOR count matches the one used
			// at encryption: 108 bytes become 100, and all 100 are XOR-ed back.
			long length = raf.length() - MARK.length;
			raf.setLength(length);
			xor(raf, (int) Math.min(ENCRYPT_LENGTH, length));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
	}

	/**
	 * A file shorter than MARK cannot carry it and counts as plain; otherwise the last MARK.length
	 * bytes are compared one by one.
	 */
	private boolean isEncrypted(RandomAccessFile raf) throws IOException {
		long length = raf.length();
		if (length < MARK.length) {
			return false;
		}
		byte[] tail = new byte[MARK.length];
		raf.seek(length - MARK.length);
		raf.readFully(tail);
		for (int i = 0; i < MARK.length; i++) {
			if (tail[i] != MARK[i]) {
				return false;
			}
		}
		return true;
	}

	/** 把文件开头count个字节与密钥异或（异或两次即还原） */
	private void xor(RandomAccessFile raf, int count) throws IOException {
		// Reads count bytes from offset 0, XORs them in memory and writes them back over the same
		// range, so count must not exceed the file length.
		byte[] buf = new byte[count];
		raf.seek(0);
		raf.readFully(buf);
		for (int i = 0; i < count; i++) {
			buf[i] ^= KEY[i % KEY.length];
		}
		raf.seek(0);
		raf.write(buf);
	}

	private void close(RandomAccessFile raf) {
		if (raf != null) {
			try {
				// Errors on close are ignored.
				raf.close();
			} catch (IOException e) {
			}
		}
	}
}
