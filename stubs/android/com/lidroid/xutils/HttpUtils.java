// Stand-in for xUtils 2 (com.lidroid.xutils): sends GET/POST requests through Apache httpclient with this instance's timeouts, cookie store and GET cache, on a worker thread (send) or on the caller's thread (sendSync), written from the app's calls.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final long DEFAULT_CACHE_EXPIRY = 60 * 1000L;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** The worker threads of send(). */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xutils-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** One connection pool for every instance; cookies and timeouts are set per request. */
	private static final CloseableHttpClient CLIENT = HttpClientBuilder.create()
			.setConnectionManager(new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new TlsSocketFactory())
							.build()))
			.build();

	private final CookieStore ownCookieStore = new BasicCookieStore();
	/** GET responses by URL, each kept for the expiry current when it was fetched. */
	private final Map<String, CachedResponse> getCache = new HashMap<String, CachedResponse>();

	private long currentRequestExpiry = DEFAULT_CACHE_EXPIRY;
	private int connectTimeout = DEFAULT_TIMEOUT;
	private int soTimeout = DEFAULT_TIMEOUT;
	private CookieStore cookieStore;

	public HttpUtils() {
	}

	/** How long (ms) the next GET responses are kept; 0 fetches every GET anew. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		this.currentRequestExpiry = currRequestExpiry;
		return this;
	}

	/** Connect timeout (ms). */
	public HttpUtils configTimeout(int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	/** Read timeout (ms). */
	public HttpUtils configSoTimeout(int timeout) {
		this.soTimeout = timeout;
		return this;
	}

	/**
	 * Cookies of later requests are sent from and stored in this store; with null, this instance's
	 * own store is used.
	 */
	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/**
	 * Sends on a worker thread; callBack gets onStart, then onSuccess (2xx, the body as a UTF-8
	 * string) or onFailure (other status or no response), on the main thread.
	 */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		final HttpRequestBase request = createRequest(method, url, params);
		final HttpClientContext context = createContext();
		final String cacheKey = cacheKey(method, request);
		final long expiry = currentRequestExpiry;
		return new HttpHandler<T>(EXECUTOR, request, new Callable<ResponseInfo<T>>() {
			@SuppressWarnings("unchecked")
			@Override
			public ResponseInfo<T> call() throws HttpException {
				CachedResponse cached = getCached(cacheKey);
				if (cached != null) {
					return new ResponseInfo<T>(cached.statusCode, (T) cached.body);
				}
				CloseableHttpResponse response = execute(request, context);
				int statusCode = response.getStatusLine().getStatusCode();
				String body = readBody(response);
				putCached(cacheKey, statusCode, body, expiry);
				return new ResponseInfo<T>(statusCode, (T) body);
			}
		}, callBack);
	}

	/**
	 * Sends on the caller's thread. The stream is the body unread, or for a GET kept in the cache
	 * the body held in memory.
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpRequestBase request = createRequest(method, url, params);
		String cacheKey = cacheKey(method, request);
		CachedResponse cached = getCached(cacheKey);
		if (cached != null) {
			return new ResponseStream(cached.statusCode, new ByteArrayInputStream(cached.body.getBytes(UTF_8)));
		}
		CloseableHttpResponse response = execute(request, createContext());
		int statusCode = response.getStatusLine().getStatusCode();
		if (cacheKey != null) {
			String body = readBody(response);
			putCached(cacheKey, statusCode, body, currentRequestExpiry);
			return new ResponseStream(statusCode, new ByteArrayInputStream(body.getBytes(UTF_8)));
		}
		HttpEntity entity = response.getEntity();
		try {
			InputStream body = entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);
			return new ResponseStream(statusCode, body);
		} catch (IOException e) {
			closeQuietly(response);
			throw new HttpException(e);
		}
	}

	/** The URL with the query parameters, then the method's request with this instance's timeouts. */
	private HttpRequestBase createRequest(HttpMethod method, String url, RequestParams params) {
		String fullUrl = appendQuery(url, params);
		HttpRequestBase request;
		if (method == HttpMethod.POST) {
			HttpPost post = new HttpPost(fullUrl);
			if (params != null && params.getEntity() != null) {
				post.setEntity(params.getEntity());
			}
			request = post;
		} else {
			request = new HttpGet(fullUrl);
		}
		request.setConfig(RequestConfig.custom()
				.setConnectTimeout(connectTimeout)
				.setConnectionRequestTimeout(connectTimeout)
				.setSocketTimeout(soTimeout)
				.build());
		return request;
	}

	/** name=value (value URL-encoded as UTF-8), joined by '&', after '?' or, when the URL has one, after '&'. */
	private static String appendQuery(String url, RequestParams params) {
		if (params == null || params.getQueryStringParams().isEmpty()) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		builder.append(url.indexOf('?') < 0 ? '?' : '&');
		boolean first = true;
		for (NameValuePair param : params.getQueryStringParams()) {
			if (!first) {
				builder.append('&');
			}
			first = false;
			try {
				builder.append(param.getName()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new AssertionError(e);
			}
		}
		return builder.toString();
	}

	private HttpClientContext createContext() {
		HttpClientContext context = HttpClientContext.create();
		context.setCookieStore(cookieStore != null ? cookieStore : ownCookieStore);
		return context;
	}

	/** Sends the request; any status but 2xx, or no response, is an HttpException. */
	private static CloseableHttpResponse execute(HttpRequestBase request, HttpClientContext context)
			throws HttpException {
		CloseableHttpResponse response;
		try {
			response = CLIENT.execute(request, context);
		} catch (IOException e) {
			throw new HttpException(e);
		}
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		if (statusCode < 200 || statusCode >= 300) {
			closeQuietly(response);
			throw new HttpException(statusCode, statusLine.toString());
		}
		return response;
	}

	/** The whole body as UTF-8 text; the response is closed after. */
	private static String readBody(CloseableHttpResponse response) throws HttpException {
		try {
			HttpEntity entity = response.getEntity();
			return entity != null ? new String(EntityUtils.toByteArray(entity), UTF_8) : "";
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			closeQuietly(response);
		}
	}

	private static void closeQuietly(CloseableHttpResponse response) {
		try {
			response.close();
		} catch (IOException ignored) {
			// The connection is dropped either way.
		}
	}

	/** GETs are cached while the current expiry is above 0; other requests never. */
	private String cacheKey(HttpMethod method, HttpRequestBase request) {
		return method == HttpMethod.GET && currentRequestExpiry > 0 ? request.getURI().toString() : null;
	}

	private CachedResponse getCached(String cacheKey) {
		if (cacheKey == null) {
			return null;
		}
		synchronized (getCache) {
			CachedResponse cached = getCache.get(cacheKey);
			if (cached != null && cached.expiresAt < System.currentTimeMillis()) {
				getCache.remove(cacheKey);
				return null;
			}
			return cached;
		}
	}

	private void putCached(String cacheKey, int statusCode, String body, long expiry) {
		if (cacheKey == null) {
			return;
		}
		synchronized (getCache) {
			getCache.put(cacheKey, new CachedResponse(statusCode, body, System.currentTimeMillis() + expiry));
		}
	}

	private static final class CachedResponse {
		final int statusCode;
		final String body;
		final long expiresAt;

		CachedResponse(int statusCode, String body, long expiresAt) {
			this.statusCode = statusCode;
			this.body = body;
			this.expiresAt = expiresAt;
		}
	}

	/**
	 * TLS over the JVM's default SSL sockets, host name checked. httpclient's own TLS factory does
	 * not load next to the older org.apache.http.conn.ssl classes that android-all carries.
	 */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			Socket plain = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				plain.bind(localAddress);
			}
			plain.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters parameters = ssl.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(parameters);
			ssl.startHandshake();
			return ssl;
		}
	}
}
