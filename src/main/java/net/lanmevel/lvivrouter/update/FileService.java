/*
 * Turns a downloaded update file into a verified, published one on the IntentService worker
 * thread, one intent at a time. Each intent carries a file path, a hash string and an UpdateType
 * ordinal. Map files are verified by digesting them in place. Database files are decrypted into a
 * temporary file, optionally inflated, and verified against a digest of the decrypted bytes. A
 * file that passes has its path recorded in the "update" preferences and is handed to MapStorage
 * or DatabaseProvider as the pending update; a failed check or decryption deletes the downloaded
 * file.
 */
package net.lanmevel.lvivrouter.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.lanmevel.function.Hex;
import net.lanmevel.function.IoUtils;
import net.lanmevel.function.Strings;
import net.lanmevel.lvivrouter.data.database.DatabaseProvider;
import net.lanmevel.lvivrouter.storage.MapStorage;
import net.lanmevel.util.InflatingOutputStream;

public class FileService extends IntentService {
	
	/**
	 * The action picks the handling: CHECK digests the file as it is, PROCESS decrypts it, and
	 * PROCESS_CMP decrypts and then inflates it.
	 */
	static String ACTION_CHECK = "net.lanmevel.update.FileService.CHECK";
	static String ACTION_PROCESS = "net.lanmevel.update.FileService.PROCESS";
	static String ACTION_PROCESS_CMP = "net.lanmevel.update.FileService.PROCESSCMP";

	static String EXTRA_FILENAME = "filename";
	static String EXTRA_HASH = "hash";
	static String EXTRA_TYPE = "type";
		
	public FileService() {
		super("FileService");
	}
		
	@Override
	protected void onHandleIntent(Intent intent) {
		
		boolean successful = false;
		
		String action = intent.getAction();
		Bundle extras = intent.getExtras();
		String filename = extras.getString(EXTRA_FILENAME);
		String hash = extras.getString(EXTRA_HASH);
		// The -1 default makes a missing type extra fail the range check below.
		int typeOrdinal = extras.getInt(EXTRA_TYPE, -1);
		UpdateType[] types = UpdateType.values();
		
		// An intent without a filename, hash or valid type is ignored and leaves the file on disk.
		if (filename == null || hash == null ||
				typeOrdinal < 0 || typeOrdinal >= types.length) {
			return;
		}
		
		UpdateType type = types[typeOrdinal];
		File file = new File(filename);
		// An unrecognised action leaves successful false, so the file is deleted below.
		if (action.equals(ACTION_CHECK)) {
			successful = checkHash(file, hash, type);
		} else if (action.equals(ACTION_PROCESS)) {
			successful = decryptFile(file, hash, type, false);
		} else if (action.equals(ACTION_PROCESS_CMP)) {
			successful = decryptFile(file, hash, type, true);
		}
		
		if (!successful) {
			file.delete();
		}
	}

	/**
	 * Always tags the file as MAP. The hash needs at least the digest in hex; checkHash ignores
	 * any characters after it.
	 */
	static void startCheck(Context context, File file, String hash) {
		Intent intent = new Intent(context, FileService.class);
		intent.setAction(FileService.ACTION_CHECK);
		intent.putExtra(FileService.EXTRA_FILENAME, file.getAbsolutePath());
		intent.putExtra(FileService.EXTRA_HASH, hash);
		intent.putExtra(FileService.EXTRA_TYPE, UpdateType.MAP.ordinal());
		context.startService(intent);
	}
	
	/**
	 * Always uses the inflating variant and tags the file as DATABASE. The hash must hold the
	 * digest in hex followed by the IV in hex.
	 */
	static void startProcess(Context context, File file, String hash) {
		Intent intent = new Intent(context, FileService.class);
		intent.setAction(FileService.ACTION_PROCESS_CMP);
		intent.putExtra(FileService.EXTRA_FILENAME, file.getAbsolutePath());
		intent.putExtra(FileService.EXTRA_HASH, hash);
		intent.putExtra(FileService.EXTRA_TYPE, UpdateType.DATABASE.ordinal());
		context.startService(intent);
	}
	
	/**
	 * Compares only the first two hex characters per digest byte of the given hash, ignoring case.
	 * For example, with a 32-byte digest the first 64 characters are compared.
	 */
	private boolean checkHash(File file, String hash, UpdateType type) {
		
		String message = "Checking hash of " + file.getAbsolutePath() + " against " + hash;
		
		try {
			MessageDigest digest = MessageDigest.getInstance(decodeConstant(""));
			// A hash that is too short cannot be compared, so it is rejected before the file is
			// read.
			if (hash.length() < digest.getDigestLength() * 2) {
				String malformedMessage = "Hash malformed: " + hash;
				return false;
			}
			
			InputStream fileInput = new FileInputStream(file);
			InputStream digestInput = new DigestInputStream(fileInput, digest);
			// Draining the DigestInputStream feeds every byte of the file into the digest. The
			// finally block closes the file even if reading fails.
			try {
				IoUtils.drain(digestInput);
			} finally {
				digestInput.close();
			}
			
			String calculatedHash = Hex.toHex(digest.digest()).toLowerCase();
			hash = hash.substring(0, digest.getDigestLength() * 2).toLowerCase();
			if (calculatedHash.equals(hash)) {
				String confirmedMessage = "Hash confirmed for " + file.getName();
				// The downloaded file itself becomes the pending map file; no copy is made.
				publishFile(file, type);
				return true;
			} else {
				String failedMessage = "Hash check failed, expected: " + hash + ", calculated: " + calculatedHash;
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Reads the encrypted file in 8192-byte chunks, writes the decrypted bytes to a temporary file
	 * in the app's files directory, and compares a digest of those bytes with the first part of
	 * the hash string. The source file is deleted once decryption finishes, whatever the hash
	 * outcome.
	 */
	private boolean decryptFile(File file, String hash, UpdateType type, boolean decompressed) {
		
		String message = "Decrypting " + file.getAbsolutePath();
		
		File decryptedFile = null;
		try {
			final byte[] inputBuffer = new byte[8192];
			final byte[] cipherBuffer = new byte[8192];

			MessageDigest digest = MessageDigest.getInstance(decodeConstant(""));
			Cipher cipher = Cipher.getInstance(decodeConstant(""));
			
			byte[] keyBytes = unpackKey(0L, 0L, 0L, 0L);
					
			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, decodeConstant(""));
			
			// For example, a 20-byte digest and a 16-byte cipher block need at least 40 + 32 = 72
			// hex characters: the first 40 are the expected digest and the next 32 are the IV.
			int hashHexLength = digest.getDigestLength() * 2;
			int ivHexLength = cipher.getBlockSize() * 2;

			if (hash.length() < hashHexLength + ivHexLength) {
				String malformedMessage = "Hash malformed: " + hash;
				return false;
			}
			// The hash string holds the expected digest followed by the hex-encoded IV
			String calculatedHash = hash.substring(0, hashHexLength);
			String ivString = hash.substring(hashHexLength, hashHexLength + ivHexLength);
			byte[] ivBytes = Hex.fromHex(ivString);

			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
			
			InputStream decryptedInput = new FileInputStream(file);
			// The temporary file gets a unique name in getFilesDir, so it stays on disk after this
			// method and can be published in place.
			decryptedFile = File.createTempFile("tmp", ".tmp", getFilesDir());
			// Inflater(true) expects raw deflate data with no zlib header or trailer.
			OutputStream decryptedOutput = decompressed ?
					new InflatingOutputStream(
							new BufferedOutputStream(new FileOutputStream(decryptedFile)),
							new Inflater(true)) :
					new FileOutputStream(decryptedFile);
			
			int bytesRead;
			while ((bytesRead = decryptedInput.read(inputBuffer)) != -1) {
				// update may return fewer bytes than it was given because the cipher keeps
				// incomplete blocks; doFinal below writes out what it still holds.
				int bytesToWrite = cipher.update(inputBuffer, 0, bytesRead, cipherBuffer, 0);
				decryptedOutput.write(cipherBuffer, 0, bytesToWrite);
				// The digest covers the decrypted bytes before inflation, so when decompressing,
				// the expected hash is of the still-compressed plaintext.
				digest.update(cipherBuffer, 0, bytesToWrite);
			}
			int bytesToWrite = cipher.doFinal(cipherBuffer, 0);
			if (bytesToWrite > 0) {
				decryptedOutput.write(cipherBuffer, 0, bytesToWrite);
				digest.update(cipherBuffer, 0, bytesToWrite);
			}
			decryptedInput.close();
			// Closing the output before publishing flushes all buffered and inflated data to the
			// temporary file.
			decryptedOutput.close();
			file.delete();

			String decryptedHash = Hex.toHex(digest.digest());
			// On a mismatch the decrypted copy is removed; the caller then deletes the original,
			// which is already gone.
			if (decryptedHash.equals(calculatedHash)) {
				String confirmedMessage = "Hash confirmed for " + decryptedFile.getName();
				publishFile(decryptedFile, type);
				return true;
			} else {
				decryptedFile.delete();
				String failedMessage = "Hash check failed, expected: " + calculatedHash + ", calculated: " + decryptedHash;
			}
		} catch (Exception e) {
			// Any exception removes both the encrypted source and the partial decrypted file.
			file.delete();
			if (decryptedFile != null) {
				decryptedFile.delete();
			}
		}
		return false;
	}
	
	/**
	 * Reads the argument as ISO-8859-1 bytes, one byte per character. Each byte is XORed with 0x05
	 * and with one byte of a 32-bit pattern taken from the low byte upward; the pattern repeats
	 * every four positions. The result is decoded as UTF-8. For example, at i = 5 the shift is 5*8
	 * % 32 = 8, which selects the pattern's second-lowest byte.
	 */
	private static String decodeConstant(String source) {
		byte[] text = Strings.encodeWithCharset(source, "ISO-8859-1");
		for (int i = 0, n = text.length; i < n; i++) {
			byte n1 = 0x05;
			byte n2 = (byte) (0xefbeadde >> (i * 8 % 32));
			text[i] = (byte) (text[i] ^ n1 ^ n2);
		}
		return Strings.decodeUtf8(text);
	}
	
	/**
	 * Each long is XORed with MASK rotated right by that long's index and written big-endian into
	 * its own 8 bytes: the lowest byte goes to offset + 7. Four longs therefore give a 32-byte
	 * key.
	 */
	private static byte[] unpackKey(long... parts) {
		final long MASK = -2401053088589894178L;
		
		byte[] key = new byte[8 * parts.length];
		for (int i = 0; i < parts.length; i++) {
			long n = Long.rotateRight(MASK, i);
			long value = parts[i] ^ n;
			int offset = 8 * i;
			for (int j = 0; j < 8; j++) {
				key[offset + (7 - j)] = (byte) ((value >>> (j * 8)) & 0xff);
			}
		}
		return key;
	}
	
	/**
	 * The path is committed synchronously before the storage is told about the file. The version
	 * passed along is the one saveUpdateInfo stored from the announcement, or 0 if none was
	 * stored.
	 */
	private void publishFile(File file, UpdateType type) {
		switch (type) {
		case MAP:
		{
			SharedPreferences preferences = getSharedPreferences(UpdateHelper.SETTINGS, MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString(UpdateHelper.MAP_FILENAME, file.getAbsolutePath());
			editor.commit();
			new MapStorage(this).setPendingUpdate(file, preferences.getInt(UpdateHelper.MAP_VERSION, 0));
			break;
		}
		case DATABASE:
		{
			SharedPreferences preferences = getSharedPreferences(UpdateHelper.SETTINGS, MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.putString(UpdateHelper.DATABASE_FILENAME, file.getAbsolutePath());
			editor.commit();
			DatabaseProvider.getInstance(this).setUpdate(file, preferences.getInt(UpdateHelper.DATABASE_VERSION, 0));
			break;
		}
		}
	}
}
