/*
 * Converts error documents between XML text and Error objects, where the error holds a list of
 * fields, each with a message and a list of actions (url, label, numeric type). deserialize walks
 * the pull-parser events once, creating a Field for each field tag and attaching each action tag
 * to the field whose position equals the count of fields already closed. serialize writes the
 * nesting error, fields, field, actions, action, and its attribute names match those deserialize
 * reads.
 */
package de.seltatia.snap2life.serializer;

import android.util.Log;
import android.util.Xml;

import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;
import de.seltatia.snap2life.serializer.error.Action;
import de.seltatia.snap2life.serializer.error.Field;
import de.seltatia.snap2life.serializer.error.Fields;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ErrorSerializer {
	public static de.seltatia.snap2life.serializer.error.Error deserialize(
			String xmlContent) throws XmlMarshallingExcepting,
			XmlPullParserException, IOException {

		de.seltatia.snap2life.serializer.error.Error object = new de.seltatia.snap2life.serializer.error.Error();
		Fields fields = new Fields();

		// Counts closed field elements, so an action inside the second field goes to index 1. An
		// action seen outside any field, e.g. before the first one, makes get at this index throw
		// IndexOutOfBoundsException.
		int fieldIndex = 0;

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace awareness, getName returns the local name without a prefix, so prefixed
		// tags still match.
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xmlContent));

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				Log.d("XML", "ObjDef - START TAG - " + xpp.getName());

				if (xpp.getName().equals("field")) {
					Field field = new Field();
					field.setMsg(xpp.getAttributeValue(null, "msg"));
					fields.getField().add(field);
				} else if (xpp.getName().equals("action")) {
					Action action = new Action();
					action.setUrl(xpp.getAttributeValue(null, "url"));
					action.setLabel(xpp.getAttributeValue(null, "label"));
					// A missing or non-numeric type makes parseInt throw NumberFormatException,
					// which ends the whole parse.
					action.setType(Integer.parseInt(xpp.getAttributeValue(null,
							"type")));

					Field field = fields.getField().get(fieldIndex);
					field.getActions().getAction().add(action);
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				Log.d("XML", "ObjDef - END TAG - " + xpp.getName());

				if (xpp.getName().equals("field")) {
					fieldIndex++;
				}

			} else if (eventType == XmlPullParser.TEXT) {
				Log.d("XML", "ObjDef - TEXT - " + xpp.getText());
			}

			eventType = xpp.next();
		}

		object.setFields(fields);

		System.out.println("End document");
		return object;
	}

	public static String serialize(
			de.seltatia.snap2life.serializer.error.Error toSerialize)
			throws XmlMarshallingExcepting, IllegalArgumentException,
			IllegalStateException, IOException {

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);

		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "error");

		// fields
		serializer.startTag("", "fields");

		if (toSerialize.getFields().getField() != null) {

			for (Field field : toSerialize.getFields().getField()) {

				serializer.startTag("", "field");
				serializer.attribute(null, "msg", field.getMsg());

				// actions
				if (field.getActions().getAction() != null
						&& field.getActions().getAction().size() > 0) {
					// The actions wrapper is written only for a non-empty list, so a field without
					// actions becomes a bare field element.
					serializer.startTag("", "actions");

					for (Action action : field.getActions().getAction()) {

						serializer.startTag("", "action");
						serializer.attribute(null, "label", action.getLabel());
						serializer.attribute(null, "url", action.getUrl());
						serializer.attribute(null, "type",
								String.valueOf(action.getType()));
						serializer.endTag("", "action");
					}
					serializer.endTag("", "actions");
				}

				serializer.endTag("", "field");
			}
		}
		serializer.endTag("", "fields");

		serializer.endTag("", "error");
		serializer.endDocument();

		return writer.toString();
	}

}
