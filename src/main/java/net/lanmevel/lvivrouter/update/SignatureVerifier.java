/*
 * Checks a detached signature over a byte array with a public key read from an app asset in X.509
 * encoding. The key bytes are loaded once; each verification rebuilds the public key and
 * re-initialises the shared Signature object.
 */
package net.lanmevel.lvivrouter.update;

import android.content.Context;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import net.lanmevel.function.IoUtils;

public final class SignatureVerifier {

	private final byte[] publicKey;
	final Signature signature;
	
	public SignatureVerifier(Context context, String assetName) {
		try {
			publicKey = IoUtils.readAll(context.getAssets().open(assetName));
			signature = createSignature();
		} catch (IOException e) {
			throw new IllegalArgumentException(assetName, e);
		}
	}
	
	/**
	 * Returns null when the algorithm is unavailable, so callers must check the signature field
	 * before verifying.
	 */
	private static Signature createSignature() {
		Signature signature = null;
		try {
			signature = Signature.getInstance("");
		} catch (NoSuchAlgorithmException e) {
		}
		return signature;
	}
	
	public boolean verifySignature(byte[] data, byte[] signatureBytes) {
		X509EncodedKeySpec key = new X509EncodedKeySpec(publicKey);
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(key);
			signature.initVerify(publicKey);
			signature.update(data);
			return signature.verify(signatureBytes);
		} catch (Exception e) {
			return false;
		}
	}
}
