/*
 * Sends one image to the version-two best-match endpoint as a multipart POST and returns the
 * service response. getBestMatch puts credentials, locale, app version and package name in
 * headers. It puts device, request-group, crop, IMEI and location values into an ObjDef metadata
 * object, which ObjDefSerializer turns into XML. The XML and the image become two parts of a
 * RestClientAPI2 request; server failures and any non-200 status are turned into
 * RequestErrorException. login does no network work and returns an empty WebServiceResponse.
 */
package de.seltatia.snap2life.ws.api2;

import android.location.Location;
import android.util.Log;

import de.seltatia.snap2life.AppConstants;
import de.seltatia.snap2life.DeviceInfoManager;
import de.seltatia.snap2life.exceptions.RequestErrorException;
import de.seltatia.snap2life.exceptions.WSServerException;
import de.seltatia.snap2life.exceptions.WSUnauthorizedException;
import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;
import de.seltatia.snap2life.serializer.ObjDefSerializer;
import de.seltatia.snap2life.serializer.objdef.Datagroup;
import de.seltatia.snap2life.serializer.objdef.Datagroups;
import de.seltatia.snap2life.serializer.objdef.Extra;
import de.seltatia.snap2life.serializer.objdef.Extras;
import de.seltatia.snap2life.serializer.objdef.Infos;
import de.seltatia.snap2life.serializer.objdef.ObjDef;
import de.seltatia.snap2life.settings.Settings;
import de.seltatia.snap2life.ws.ModusRestConnectorAPI2I;
import de.seltatia.snap2life.ws.RequestMethod;
import de.seltatia.snap2life.ws.WS;
import de.seltatia.snap2life.ws.WebServiceResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class ModusRestProcessorAPI2 implements ModusRestConnectorAPI2I {
	// Final Fields
	public static final String CHARSET = "utf-8";

	// Static Fields
	protected static Settings _settings;

	/**
	 * Each construction overwrites the shared static _settings with the Settings singleton.
	 */
	public ModusRestProcessorAPI2() {
		_settings = Settings.instance();
	}

	@Override
	public WebServiceResponse login() throws IOException {
		WebServiceResponse wsr = new WebServiceResponse();
		return wsr;
	}

	@Override
	public WebServiceResponse getBestMatch(byte[] requestImg, String subcategory, boolean crop, long requestGroupId) throws IOException, WSUnauthorizedException, XmlMarshallingExcepting, RequestErrorException {
		long milis = System.currentTimeMillis();

		String url = "https://service.example:443" + WS.NS_API2 + WS.NS_API2_QUERY + WS.NS_API2_BEST_MATCH + "/" + subcategory;
		RestClientAPI2 restClient = new RestClientAPI2(url);

		String authString = WS.encodeCredentials("USERNAME", "PASSWORD");
		String locale = Locale.getDefault().toString();
		String appVersion = DeviceInfoManager.getAppVersion();

		// Unlike the version-one call, the encoded credentials are sent without a "Basic " prefix.
		restClient.AddHeader(WS.HD_AUTH, authString);
		restClient.AddHeader(WS.HD_LOCALE, locale);
		restClient.AddHeader(WS.HD_APP_VER, appVersion);
		restClient.AddHeader(WS.HD_PACKAGE_NAME, DeviceInfoManager.getPackageName());

        // Build XML structure
		ObjDef metadata = new ObjDef();
		// Infos
		Infos infos = new Infos();
		// The subcategory is a string here and appears both in the URL path and in the metadata
		// Infos.
		infos.setSubcat(subcategory);
		metadata.setInfos(infos);
		// Datagroups
		Datagroups datagroups = new Datagroups();
		Datagroup datagroup = new Datagroup();
		// The same key names the image part added below.
		datagroup.setImg(AppConstants.REQUEST_IMAGE_KEY);
		datagroups.getDatagroup().add(datagroup);
		metadata.setDatagroups(datagroups);
		// Extras
		Extras extras = new Extras();
        extras.getExtra().add(new Extra(WS.HD_DEV_MODEL, DeviceInfoManager.getModel()));
        extras.getExtra().add(new Extra(WS.HD_DEV_OS, DeviceInfoManager.getOsVersion()));
        extras.getExtra().add(new Extra(WS.HD_DEV_NAME, DeviceInfoManager.getDeviceSerial()));
        extras.getExtra().add(new Extra(WS.HD_REQUEST_GROUP, String.valueOf(requestGroupId)));
        // The crop extra is added only when crop is true.
        if (crop) {
            extras.getExtra().add(new Extra(WS.HD_2FS, "true"));
        }

		extras.getExtra().add(new Extra(WS.HD_IMEI, DeviceInfoManager.getImei()));
		Location location = DeviceInfoManager.getLocation();
		// With no known location the extras carry "0,0" and accuracy "0".
		extras.getExtra().add(new Extra(WS.HD_GPS, (location == null ? "0,0" : location.getLatitude() + "," + location.getLongitude())));
		extras.getExtra().add(new Extra(WS.HD_GPS_ACC, (location == null ? "0" : String.valueOf(location.getAccuracy()))));

		metadata.setExtras(extras);
		String extrasString = ObjDefSerializer.serialize(metadata);
		
		// The metadata part is encoded with the platform default charset, while error bodies below
		// are decoded as UTF-8.
		restClient.AddPart(AppConstants.REQUEST_METADATA_KEY, new StringBody(extrasString, "application/xml", Charset.defaultCharset()));
		restClient.AddPart(AppConstants.REQUEST_IMAGE_KEY, new ByteArrayBody(requestImg, "application/octet-stream"));

		long temp = System.currentTimeMillis();
		Log.d("REQUEST_BENCH", "Request serialized: " + (temp - milis) + "ms");
		// Resetting the start time makes the second log measure only the network call.
		milis = temp;
		WebServiceResponse wsr;
		try {
			// Transport and protocol failures arrive as WSServerException and are rethrown as
			// RequestErrorException with the same message; a 401 still escapes as
			// WSUnauthorizedException.
			wsr = restClient.Execute(RequestMethod.POST);
		} catch (WSServerException e) {
			throw new RequestErrorException(e.getMessage());
		}
		// Every status other than 200 raises RequestErrorException with the body as UTF-8 text, so
		// 500 is not accepted here as it is in version one.
		if (wsr != null && wsr.getStatus() != 200) {
			throw new RequestErrorException(new String((byte[]) wsr.getEntity(), CHARSET));
		}
		temp = System.currentTimeMillis();
		Log.d("REQUEST_BENCH", "Request finished: " + (temp - milis) + "ms");
		return wsr;
	}

}
