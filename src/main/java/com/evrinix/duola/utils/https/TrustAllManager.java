/*
 * Implements X509TrustManager by forwarding each check to the first X509TrustManager that a
 * TrustManagerFactory with the default algorithm provides. A new factory is built on every call,
 * so nothing is cached between checks. Any failure to build or find that manager reaches the
 * caller as a CertificateException from the check methods, or as an empty array from
 * getAcceptedIssuers.
 */
package com.evrinix.duola.utils.https;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 证书校验委托给系统默认信任库
 */
public final class TrustAllManager implements X509TrustManager {

	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust anchors.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			throw new CertificateException(e);
		} catch (KeyStoreException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No system X509TrustManager");
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		try {
			return systemTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			// An empty issuer list is returned here instead of an exception, because this method
			// cannot throw CertificateException.
			return new X509Certificate[0];
		}
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		systemTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		systemTrustManager().checkClientTrusted(chain, authType);
	}
}
