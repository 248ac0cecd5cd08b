/*
 * Wraps one HTTP request for the version-two API, adding multipart support to the same collection
 * of parameters, headers and raw body used in version one. Callers add headers and parts, then
 * call Execute. Execute builds either a GET with appended parameters or a POST whose entity is the
 * multipart content when that has a positive length, and the raw body otherwise. executeRequest
 * runs the request on a fresh client from HTTPClientWrapper, stores the status, reason phrase and
 * all response headers, and fills a WebServiceResponse with chunk, creation and body data. It
 * converts every IOException into WSServerException.
 */
package de.seltatia.snap2life.ws.api2;

import de.seltatia.snap2life.exceptions.WSServerException;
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
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.message.BasicNameValuePair;

public class RestClientAPI2 {
	// Instance Fields
	private String response;
	private String message;
	private int responseCode;
	// Properties
	private String url;
	private byte[] postBody;
	/**
	 * Multipart entity created empty in the constructor; AddPart appends parts to it in call
	 * order.
	 */
	MultipartEntity requestContent;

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

	public RestClientAPI2(String url) {
		this.url = url;
		this.params = new ArrayList<NameValuePair>();
		this.headersRequest = new ArrayList<NameValuePair>();
		this.headersResponse = new ArrayList<NameValuePair>();
		this.requestContent = new MultipartEntity();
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
	
	public void AddPart(String name, ContentBody value) {
		requestContent.addPart(name, value);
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

	public WebServiceResponse Execute(RequestMethod method) throws WSUnauthorizedException, IOException, WSServerException {
		WebServiceResponse wsr = null;

		switch (method) {
        case GET: {
            // add parameters
            String combinedParams = "";
            // With params a=1 and b=2 this yields "?a=1&b=2"; the length check skips the ampersand
            // only for the first pair.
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

            wsr = executeRequest(request, url);
            break;
        }
        case POST: {
            HttpPost request = new HttpPost(url);

            // add headers
            for (NameValuePair h : headersRequest) {
                request.addHeader(h.getName(), h.getValue());
            }

            // Multipart parts take precedence: a raw body set with AddBody is used only when the
            // multipart content reports no positive length, and with neither the POST has no
            // entity.
            if (requestContent.getContentLength() > 0) {
                request.setEntity(requestContent);
            } else if (postBody != null) {
                request.setEntity(new ByteArrayEntity(postBody));
            }

            wsr = executeRequest(request, url);
            break;
        }
		}

		return wsr;
	}

	private WebServiceResponse executeRequest(HttpUriRequest request,
			String url) throws WSUnauthorizedException, WSServerException {
		WebServiceResponse wsr = new WebServiceResponse();
		HttpResponse httpResponse;
		InputStream stream = null;

		HttpClient httpClient = HTTPClientWrapper.getNewHttpClient();
		try {

			httpResponse = httpClient.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			message = httpResponse.getStatusLine().getReasonPhrase();

			// A 401 throws WSUnauthorizedException, carrying no message, before headers are stored
			// or a status is set.
			if (responseCode == 401) {
				// Check the 401 status code of response
				// and notify the app
				throw new WSUnauthorizedException();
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
				// A non-numeric value makes parseInt throw NumberFormatException, which none of
				// the catch blocks below handle.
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
				ByteBuffer bb = new ByteBuffer(stream);

				/** Sets the raw response body */
				wsr.setEntity(bb.toByteArray());
			}
			// Returning inside try still runs the finally block, which closes the body stream
			// after the whole body has been read.
			return wsr;
		} catch (ClientProtocolException e) {
			httpClient.getConnectionManager().shutdown();
			throw new WSServerException(e.getMessage());
		} catch (EOFException e) {
			throw new WSServerException(e.getMessage());
		} catch (IOException e) {
			throw new WSServerException(e.getMessage());
		} finally {
			if (stream != null) {
				// A failure while closing is printed rather than thrown, so it cannot replace the
				// result or an exception already in flight.
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
