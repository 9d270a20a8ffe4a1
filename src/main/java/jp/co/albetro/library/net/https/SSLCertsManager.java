/*
 * Static helpers for TLS setup. One installs a process-wide default socket factory for
 * HttpsURLConnection. The others build trust managers, key managers or a hostname verifier, either
 * from platform defaults or from a JKS file named "keystore" in the working directory.
 * setHttpsURLConnectionDefaults takes its trust managers from getTrustManagerAllowAllCerts, which
 * uses the platform's default trust store. The keystore loaders work alone and need
 * KEYSTORE_PASSWORD set before they run.
 */
package jp.co.albetro.library.net.https;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLCertsManager {
    /**
     * キーストア（"keystore"）とその鍵のパスワード. 読み込む前にアプリが設定する
     */
    public static char[] KEYSTORE_PASSWORD = null;

    /**
     * HTTPS通信を行う場合に、HttpsURLConnection.
     */
    public static void setHttpsURLConnectionDefaults() {
        // HTTPコネクションプーリングを無効にする
        System.setProperty("http.keepAlive", "false");
        // These are system properties, so every later URL connection in the process is affected,
        // not only this library's.
        System.setProperty("https.keepAlive", "false");

        // コンテキストを取得
        SSLContext sc;
        try {
            // Asks for the "SSL" protocol and falls back to "TLS" only if no provider offers it;
            // if both are missing a RuntimeException ends the call.
            sc = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
        	try {
        		sc = SSLContext.getInstance("TLS");
        	} catch (NoSuchAlgorithmException e2) {
        		throw new RuntimeException("SSLContext#getInstance: NoSuchAlgorithmException", e2);
        	}
        }
        try {
            // 既定の証明書検証を使用する
            sc.init(null, SSLCertsManager.getTrustManagerAllowAllCerts(), null);
        } catch (KeyManagementException e) {
            throw new RuntimeException("SSLContext#init: KeyManagementException", e);
        }
        // Applies to every HttpsURLConnection created afterwards in the process, including those
        // opened by HttpsAPI, and not to ones already created.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     * キーストアから読み込んだ証明書で検証するTrustManagerの配列を取得する.
     * @return　キーストアの証明書で検証するTrustManagerの配列
     */
    public static TrustManager[] getTrustManagerAllowLoadCerts() throws KeyManagementException {
    	// Each checked failure is rethrown as KeyManagementException with the cause kept, so
    	// callers handle a single type.
    	try{
			// "keystore" is a path relative to the process working directory, and the JKS type
			// must be offered by an installed provider.
			KeyStore ks = KeyStore.getInstance("JKS");
			//	 キーストア読み込み
			ks.load(new FileInputStream("keystore"), KEYSTORE_PASSWORD);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			tmf.init(ks);
			return tmf.getTrustManagers();
    	} catch (KeyStoreException e) {
			throw new KeyManagementException("SSL:KeyStoreException", e);
		} catch (NoSuchAlgorithmException e) {
			throw new KeyManagementException("SSL:NoSuchAlgorithmException", e);
		} catch (CertificateException e) {
			throw new KeyManagementException("SSL:CertificateException", e);
		} catch (FileNotFoundException e) {
			throw new KeyManagementException("SSL:FileNotFoundException", e);
		} catch (IOException e) {
			throw new KeyManagementException("SSL:IOException", e);
		}
    }
    
    /**
     * プラットフォーム既定の証明書検証を行うTrustManagerの配列を取得する.
     * @return　プラットフォーム既定の証明書検証を行うTrustManagerの配列
     */
    public static TrustManager[] getTrustManagerAllowAllCerts() {
        try {
            // The null KeyStore passed to init below makes the factory use the platform's default
            // trust store.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("TrustManagerFactory#getInstance: NoSuchAlgorithmException", e);
        } catch (KeyStoreException e) {
            throw new RuntimeException("TrustManagerFactory#init: KeyStoreException", e);
        }
    }

    /**
     * Builds key managers from the same "keystore" file, so the connection can present the
     * certificate and key stored there; KEYSTORE_PASSWORD unlocks both the file and its keys.
     */
    public static KeyManager[] getKeyManagerLoadCerts() throws KeyManagementException {
		try {
			// 証明書の読み込み
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(new FileInputStream("keystore"), KEYSTORE_PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, KEYSTORE_PASSWORD);
			return kmf.getKeyManagers();
		} catch (KeyStoreException e) {
			throw new KeyManagementException("SSL:KeyStoreException", e);
		} catch (NoSuchAlgorithmException e) {
			throw new KeyManagementException("SSL:NoSuchAlgorithmException", e);
		} catch (CertificateException e) {
			throw new KeyManagementException("SSL:CertificateException", e);
		} catch (UnrecoverableKeyException e) {
			// Raised when a stored key cannot be recovered with KEYSTORE_PASSWORD.
			throw new KeyManagementException("SSL:UnrecoverableKeyException", e);
		} catch (FileNotFoundException e) {
			throw new KeyManagementException("SSL:FileNotFoundException", e);
		} catch (IOException e) {
			throw new KeyManagementException("SSL:IOException", e);
		}
    }

    /**
     * プラットフォーム既定のHostnameVerifierを取得する.
     * @return プラットフォーム既定のHostnameVerifier
     */
    public static HostnameVerifier getHostnameVerifierAllowAllHosts() {
        // Returns whatever default is current, which reflects any earlier
        // HttpsURLConnection.setDefaultHostnameVerifier call.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
