/*
 * Wraps one HTTP request for the version-one API: callers collect query parameters, request
 * headers and an optional raw body, then call Execute. Execute builds either a GET with the
 * parameters appended to the URL or a POST with the body as a byte entity, and hands it to
 * executeRequest, which runs it on a fresh client from HTTPClientWrapper. executeRequest records
 * the status, the reason phrase and every response header on the instance. It copies the chunk and
 * creation headers and the full body into a WebServiceResponse and returns it.
 */
package de.seltatia.snap2life.ws.api1;

import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.ws.ByteBuffer;
import de.seltatia.snap2life.ws.RequestMethod;
import de.seltatia.snap2life.ws.WS;
import de.seltatia.snap2life.ws.WebServiceResponse;
import de.seltatia.snap2life.ws.ssl.HTTPClientWrapper;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

public class RestClientAPI1 {
	// Instance Fields
	private String response;
	/**
	 * Reason phrase of the last response, exposed as getErrorMessage whether or not the request
	 * failed.
	 */
	private String message;
	private int responseCode;
	// Properties
	private String url;
	private byte[] postBody;
	
	public String getResponse() {
		return response;
	}

	public String getErrorMessage() {
		return message;
	}

	public int getResponseCode() {
		return responseCode;
	}

	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headersRequest;
	/**
	 * Filled by executeRequest and never cleared, so it holds the headers of every request run on
	 * this instance.
	 */
	private ArrayList<NameValuePair> headersResponse;

	public RestClientAPI1(String url) {
		this.url = url;

		params = new ArrayList<NameValuePair>();
		headersRequest = new ArrayList<NameValuePair>();
		headersResponse = new ArrayList<NameValuePair>();
	}

	public void AddBody(byte[] content) {
		postBody = content;
	}

	public void AddParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void AddHeader(String name, String value) {
		headersRequest.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Linear scan; with duplicate names the first header recorded wins, and null means no match.
	 */
	public String getResponseHeader(String name) {
		for (NameValuePair nameValue : headersResponse) {
			if (nameValue.getName().equals(name)) {
				return nameValue.getValue();
			}
		}

		return null;
	}

	public WebServiceResponse Execute(RequestMethod method, boolean encrypted)
			throws WSUnauthorizedException, IOException {
		WebServiceResponse wsr = null;

		switch (method) {
		case GET: {
			// add parameters
			String combinedParams = "";
			// With params a=1 and b=2 the loop yields "?a=1&b=2": after the "?" the length is 1,
			// so only the first pair skips the ampersand. Names and values are appended as given.
			if (!params.isEmpty()) {
				combinedParams += "?";
				for (NameValuePair p : params) {
					String paramString = p.getName() + "=" + p.getValue();
					if (combinedParams.length() > 1) {
						combinedParams += "&" + paramString;
					} else {
						combinedParams += paramString;
					}
				}
			}

			HttpGet request = new HttpGet(url + combinedParams);

			// add headers
			for (NameValuePair h : headersRequest) {
				request.addHeader(h.getName(), h.getValue());
			}

			wsr = executeRequest(request, url, encrypted);
			break;
		}
		case POST: {
			HttpPost request = new HttpPost(url);

			// add headers
			for (NameValuePair h : headersRequest) {
				request.addHeader(h.getName(), h.getValue());
			}

			// Without a body the POST is sent with no entity.
			if (postBody != null) {
				request.setEntity(new ByteArrayEntity(postBody));
			}

			wsr = executeRequest(request, url, encrypted);
			break;
		}
		}

		return wsr;
	}

	private WebServiceResponse executeRequest(HttpUriRequest request,
			String url, boolean encrypted) throws WSUnauthorizedException,
			IOException {
		WebServiceResponse wsr = new WebServiceResponse();
		HttpResponse httpResponse;
		InputStream stream = null;

		HttpClient httpClient = HTTPClientWrapper.getNewHttpClient();
		try {

			httpResponse = httpClient.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			message = httpResponse.getStatusLine().getReasonPhrase();

			// A 401 throws before the headers are stored or a status is set on the response.
			if (responseCode == 401) {
				// Check the 401 status code of response
				// and notify the app
				throw new WSUnauthorizedException(message);
			}

			Header[] headers = httpResponse.getAllHeaders();
			for (Header header : headers) {
				headersResponse.add(new BasicNameValuePair(header.getName(),
						header.getValue()));
			}

			HttpEntity entity = httpResponse.getEntity();

			/** Add status and message to the WebServiceResponse */
			wsr.setStatus(responseCode);
			wsr.setMessage(message);

			/* Extract informations from headers for further operations */
			if (getResponseHeader(WS.HD_NUM_CHUNKS) != null) {
				// A non-numeric value makes parseInt throw NumberFormatException, which this
				// method does not catch.
				wsr.setChunkNumber(Integer
						.parseInt(getResponseHeader(WS.HD_NUM_CHUNKS)));
			}
			if (getResponseHeader(WS.HD_CREATED) != null) {
				wsr.setCreated(getResponseHeader(WS.HD_CREATED));
			}
			if (getResponseHeader(WS.HD_CREATED_LENGHT) != null) {
				wsr.setCreatedLength(Integer.parseInt(getResponseHeader(WS.HD_CREATED_LENGHT)));
			}

			if (entity != null) {
				stream = entity.getContent();
				// The whole body is read into memory before the stream is closed in the finally
				// block.
				ByteBuffer bb = new ByteBuffer(stream);

				/** Sets the raw response body */
				wsr.setEntity(bb.toByteArray());
			}
		} catch (ClientProtocolException e) {
			// Protocol and end-of-stream failures shut down the client's connections and fall
			// through to return the response built so far.
			httpClient.getConnectionManager().shutdown();
			e.printStackTrace();
		} catch (EOFException e) {
			httpClient.getConnectionManager().shutdown();
			e.printStackTrace();
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return wsr;
	}
}
