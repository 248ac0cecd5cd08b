/*
 * Sends one image to the service's version-one minimal query endpoint and returns the raw
 * response. getBestMatchMinimal builds the URL from WS path constants and the subcategory. It
 * attaches credentials, locale, device, app, request-group, IMEI and location values as HTTP
 * headers on a RestClientAPI1, posts the image bytes as the body, and logs how long the
 * preparation and network steps took. login does no network work and returns an empty
 * WebServiceResponse.
 */
package de.seltatia.snap2life.ws.api1;

import android.location.Location;
import android.util.Log;

import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.exceptions.RequestErrorException;
import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;
import de.seltatia.snap2life.settings.Settings;
import de.seltatia.snap2life.ws.ModusRestConnectorAPI1I;
import de.seltatia.snap2life.ws.RequestMethod;
import de.seltatia.snap2life.ws.WS;
import de.seltatia.snap2life.ws.WebServiceResponse;

import java.io.IOException;
import java.util.Locale;

public class ModusRestProcessorAPI1 implements ModusRestConnectorAPI1I {
	// Final Fields
	public static final String CHARSET = "utf-8";
	
	// Static Fields
	protected static Settings _settings;

	/**
	 * Each construction overwrites the shared static _settings with the Settings singleton.
	 */
	public ModusRestProcessorAPI1() {
		_settings = Settings.instance();
	}
	
	@Override
	public WebServiceResponse login() throws IOException {
		WebServiceResponse wsr = new WebServiceResponse();
		return wsr;
	}
	
	@Override
	public WebServiceResponse getBestMatchMinimal(byte[] requestImg, int subcategory, boolean crop, long requestGroupId) throws IOException, WSUnauthorizedException, XmlMarshallingExcepting, RequestErrorException {
        long milis = System.currentTimeMillis();
	    
	    // For subcategory 7 the path ends in "/7", placed after the three namespace constants.
	    String url = "https://service.example:443" + WS.NS_API1 + WS.NS_QUERY + WS.NS_MINIMAL + "/" + subcategory;
		RestClientAPI1 restClient = new RestClientAPI1(url);

		String authString = WS.encodeCredentials("USERNAME", "PASSWORD");
		String locale = Locale.getDefault().toString();
        String model = DeviceInfoManager.getModel();
        String osVersion = DeviceInfoManager.getOsVersion();
        String appVersion = DeviceInfoManager.getAppVersion();
        
        restClient.AddHeader(WS.HD_AUTH, "Basic "+authString);
        restClient.AddHeader(WS.HD_LOCALE, locale);
        restClient.AddHeader(WS.HD_DEV_MODEL, model);
        restClient.AddHeader(WS.HD_DEV_OS, osVersion);
        restClient.AddHeader(WS.HD_APP_VER, appVersion);
        restClient.AddHeader(WS.HD_REQUEST_GROUP, String.valueOf(requestGroupId));

        restClient.AddHeader(WS.HD_IMEI, DeviceInfoManager.getImei());

        Location location = DeviceInfoManager.getLocation();
        // Without a known location the headers carry "0,0" and accuracy "0"; otherwise latitude
        // and longitude are joined by a comma.
        restClient.AddHeader(WS.HD_GPS, (location == null ? "0,0" : location.getLatitude() + "," + location.getLongitude()));
        restClient.AddHeader(WS.HD_GPS_ACC, (location == null ? "0" : String.valueOf(location.getAccuracy())));

        // The HD_2FS header is sent only when crop is true; otherwise it is absent rather than set
        // to "false".
        if (crop) {
            restClient.AddHeader(WS.HD_2FS, "true");
        }

        long temp = System.currentTimeMillis();
	    Log.d("REQUEST_BENCH", "Request serialized: "+(temp - milis)+"ms");
        // Resetting the start time makes the second log measure only the body attach and the
        // network call.
        milis = temp;
		restClient.AddBody(requestImg);
		
		WebServiceResponse wsr = restClient.Execute(RequestMethod.POST, false);
        // Both 200 and 500 responses are returned to the caller; any other status raises
        // RequestErrorException with the response body decoded as UTF-8. A 401 never reaches here
        // because the client throws WSUnauthorizedException first.
        if(wsr.getStatus() != 200 && wsr.getStatus() != 500) {
            throw new RequestErrorException(new String((byte[])wsr.getEntity(), CHARSET));
        }
        temp = System.currentTimeMillis();
        Log.d("REQUEST_BENCH", "Request finished: "+(temp - milis)+"ms");
        return wsr;
	}
}
