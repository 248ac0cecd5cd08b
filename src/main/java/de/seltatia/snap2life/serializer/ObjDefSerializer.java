/*
 * Converts object definitions between XML text and ObjDef objects made of infos text values,
 * datagroups holding data urls, featuregroups holding features, and a flat list of extras.
 * deserialize reads the pull-parser events once: infosIndex routes the text of the infos elements
 * into Infos, and each data or feature element joins the group whose position equals the number of
 * groups of that kind already closed. Only after the whole document is read is a non-empty subcat
 * required and the parts attached to the result. serialize writes objDef with infos, then
 * datagroups, featuregroups and extras, in that order, leaving out null optional values.
 */
package de.seltatia.snap2life.serializer;

import android.util.Log;
import android.util.Xml;

import de.seltatia.snap2life.exceptions.XmlMarshallingExcepting;
import de.seltatia.snap2life.serializer.objdef.Data;
import de.seltatia.snap2life.serializer.objdef.Datagroup;
import de.seltatia.snap2life.serializer.objdef.Datagroups;
import de.seltatia.snap2life.serializer.objdef.Extra;
import de.seltatia.snap2life.serializer.objdef.Extras;
import de.seltatia.snap2life.serializer.objdef.Feature;
import de.seltatia.snap2life.serializer.objdef.Featuregroup;
import de.seltatia.snap2life.serializer.objdef.Featuregroups;
import de.seltatia.snap2life.serializer.objdef.Infos;
import de.seltatia.snap2life.serializer.objdef.ObjDef;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ObjDefSerializer {

    /**
     * Slot numbers for the infos elements: a START_TAG for cat, title and so on stores one in
     * infosIndex, and the TEXT switch writes the next text into the matching Infos setter. They
     * must stay distinct from each other and from -1.
     */
    private static final int INFOS_INDEX_CAT = 0;

    private static final int INFOS_INDEX_SUBCAT = 1;

    private static final int INFOS_INDEX_TITLE = 2;

    private static final int INFOS_INDEX_DESC = 3;

    private static final int INFOS_INDEX_TIMESTAMP = 4;

    private static final int INFOS_INDEX_EXTID = 5;

    private static final int INFOS_INDEX_ACTIVE = 6;

    private static final int INFOS_INDEX_VALID_START = 7;

    private static final int INFOS_INDEX_VALID_END = 8;

    //
    // Deserialize object definition
    //
    public static ObjDef deserialize(String xmlContent)
            throws XmlMarshallingExcepting, XmlPullParserException, IOException {

        // init variables
        ObjDef object = new ObjDef();
        // Filled during the loop and attached to object only after the subcat check, so a rejected
        // document returns nothing.
        Infos infos = new Infos();
        Extras extras = new Extras();
        Datagroups datagroups = new Datagroups();
        Featuregroups featuregroups = new Featuregroups();

        // -1 matches no case in the TEXT switch, so text outside the infos elements is dropped.
        int infosIndex = -1;
        // Number of datagroup elements closed so far, which is the list position of the one now
        // open; inside the second datagroup it is 1.
        int datagroupIndex = 0;
        // Same rule for featuregroup elements and the feature elements they contain.
        int featuregroupIndex = 0;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return local names, so a prefixed tag still matches
        // the names below.
        factory.setNamespaceAware(true);

        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xmlContent));

        int eventType = xpp.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                Log.d("XML", "ObjDef - START TAG - " + xpp.getName());
                
                
                // Names are matched exactly and case-sensitively, wherever the element sits; a
                // title element outside infos still sets the title slot.
                if (xpp.getName().equals("cat")) {
                    infosIndex = INFOS_INDEX_CAT;

                } else if (xpp.getName().equals("subcat")) {
                    infosIndex = INFOS_INDEX_SUBCAT;

                } else if (xpp.getName().equals("title")) {
                    infosIndex = INFOS_INDEX_TITLE;

                } else if (xpp.getName().equals("desc")) {
                    infosIndex = INFOS_INDEX_DESC;

                } else if (xpp.getName().equals("timestamp")) {
                    infosIndex = INFOS_INDEX_TIMESTAMP;

                } else if (xpp.getName().equals("active")) {
                    infosIndex = INFOS_INDEX_ACTIVE;

                } else if (xpp.getName().equals("extid")) {
                    infosIndex = INFOS_INDEX_EXTID;

                }else if (xpp.getName().equals("validStart")) {
                    infosIndex = INFOS_INDEX_VALID_START;

                } else if (xpp.getName().equals("validEnd")) {
                    infosIndex = INFOS_INDEX_VALID_END;

                } else if (xpp.getName().equals("datagroup")) {
                    Datagroup datagroup = new Datagroup();

                    // optional attributes
                    if (xpp.getAttributeValue(null, "id") != null) {
                        // A non-numeric id makes parseInt throw NumberFormatException, which ends
                        // the whole parse.
                        datagroup.setId(Integer.parseInt(xpp.getAttributeValue(
                                null, "id")));
                    }
                    
                    // Border defaults to true: only the exact value "false" turns it off, so a
                    // missing attribute, "true" or "FALSE" all give true.
                    datagroup.setBorder(!"false".equals(xpp.getAttributeValue(null,
                                    "border")));

                    // Img stays null when the attribute is absent.
                    datagroup.setImg(xpp.getAttributeValue(null, "img"));

                    // Visible follows the same rule as border.
                    datagroup.setVisible(!"false".equals(xpp.getAttributeValue(null,
                            "visible")));

                    datagroups.getDatagroup().add(datagroup);

                } else if (xpp.getName().equals("data")) {
                    Data data = new Data();
                    data.setUrl(xpp.getAttributeValue(null, "url"));

                    // A data element outside any datagroup, e.g. after the last one closes, looks
                    // past the end of the list and makes get throw IndexOutOfBoundsException.
                    Datagroup datagroup = datagroups.getDatagroup().get(
                            datagroupIndex);
                    datagroup.getData().add(data);

                } else if (xpp.getName().equals("featuregroup")) {
                    // No attributes are read for a featuregroup; it only opens a new slot that
                    // later feature elements fill.
                    Featuregroup featuregroup = new Featuregroup();

                    featuregroups.getFeaturegroup().add(featuregroup);

                } else if (xpp.getName().equals("feature")) {

                    // Id and type are required: when either attribute is missing, parseInt
                    // receives null and throws NumberFormatException.
                    Feature feature = new Feature();

                    // required attributes
                    feature.setId(Integer.parseInt(xpp.getAttributeValue(null,
                            "id")));
                    feature.setName(xpp.getAttributeValue(null, "name"));
                    feature.setType(Integer.parseInt(xpp.getAttributeValue(
                            null, "type")));

                    // optional attributes
                    if (xpp.getAttributeValue(null, "value") != null) {
                        feature.setValue(xpp.getAttributeValue(null, "value"));
                    }

                    // Tolerance and order are set only when present; otherwise the Feature keeps
                    // whatever its constructor gave them.
                    if (xpp.getAttributeValue(null, "tolerance") != null) {
                        feature.setTolerance(Integer.parseInt(xpp
                                .getAttributeValue(null, "tolerance")));
                    }

                    if (xpp.getAttributeValue(null, "order") != null) {
                        feature.setOrder(Integer.parseInt(xpp.getAttributeValue(null, "order")));
                    }

                    // Same index rule as for data; a feature outside any featuregroup makes get
                    // throw IndexOutOfBoundsException.
                    Featuregroup featuregroup = featuregroups.getFeaturegroup()
                            .get(featuregroupIndex);
                    featuregroup.getFeature().add(feature);

                } else if (xpp.getName().equals("extra")) {

                    // An extra lacking key or value is skipped without error, but once both exist
                    // a missing or non-numeric type throws NumberFormatException.
                    if (xpp.getAttributeValue(null, "value") != null && xpp.getAttributeValue(null, "key") != null) {
                        Extra extra = new Extra(xpp.getAttributeValue(null, "key"), xpp.getAttributeValue(null, "value"));
                        extra.setType(Integer.parseInt(xpp.getAttributeValue(null, "type")));
                        extras.getExtra().add(extra);
                    }
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                Log.d("XML", "ObjDef - END TAG - " + xpp.getName());
                // White space after an infos element must not overwrite its text.
                infosIndex = -1;

                // Counters advance only when a group closes, so data and feature elements attach
                // to the group still open.
                if (xpp.getName().equals("datagroup")) {
                    datagroupIndex++;

                } else if (xpp.getName().equals("featuregroup")) {
                    featuregroupIndex++;
                }

            } else if (eventType == XmlPullParser.TEXT) {
                Log.d("XML", "ObjDef - TEXT - " + xpp.getText());

                // With infosIndex at -1 no case matches. Text is stored as read, without trimming.
                switch (infosIndex) {
                case INFOS_INDEX_CAT:
                    infos.setCat(xpp.getText());
                    break;
                case INFOS_INDEX_SUBCAT:
                    infos.setSubcat(xpp.getText());
                    break;
                case INFOS_INDEX_TITLE:
                    infos.setTitle(xpp.getText());
                    break;
                case INFOS_INDEX_DESC:
                    infos.setDesc(xpp.getText());
                    break;
                case INFOS_INDEX_TIMESTAMP:
                    infos.setTimestamp(xpp.getText());
                    break;
                case INFOS_INDEX_EXTID:
                    infos.setExtId(xpp.getText());
                    break;
                case INFOS_INDEX_ACTIVE:
                    // Only the exact text "true" gives true; "True" or " true" with a leading
                    // space gives false.
                    infos.setActive("true".equals(xpp.getText()));
                    break;
                case INFOS_INDEX_VALID_START:
                    infos.setValidStart(xpp.getText());
                    break;
                case INFOS_INDEX_VALID_END:
                    infos.setValidEnd(xpp.getText());
                    break;
                }
            }

            eventType = xpp.next();
        }

        // The check runs after the whole document is read; a missing or empty subcat throws here
        // and no ObjDef is returned.
        if (infos.getSubcat() == null || infos.getSubcat().equals("")) {
            throw new XmlPullParserException("<Cat> is mandatory TAG");
        }

        object.setInfos(infos);
        object.setDatagroups(datagroups);
        object.setFeaturegroups(featuregroups);
        object.setExtras(extras);

        // Prints to standard output on every successful call.
        System.out.println("End document");
        return object;
    }


    /**
     * Expects getInfos, getDatagroups, getFeaturegroups and getExtras to return non-null objects,
     * since each is dereferenced without a check.
     */
    public static String serialize(ObjDef toSerialize)
            throws IllegalArgumentException, IllegalStateException, IOException {


        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        // Starts with an XML declaration giving UTF-8 encoding and standalone="yes".
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "objDef");

        // infos
        serializer.startTag("", "infos");

        // Infos children are written only when non-null. Their order here differs from the slot
        // numbers, which does not matter because deserialize matches them by name.
        if (toSerialize.getInfos().getCat() != null) {
            serializer.startTag("", "cat");
            serializer.text(toSerialize.getInfos().getCat());
            serializer.endTag("", "cat");
        }

        // subcat is written even when null (then empty), because deserialize rejects a document
        // without it.
        serializer.startTag("", "subcat");
        if (toSerialize.getInfos().getSubcat() != null) {
            serializer.text(toSerialize.getInfos().getSubcat());
        }
        serializer.endTag("", "subcat");

        if (toSerialize.getInfos().getTitle() != null) {
            serializer.startTag("", "title");
            serializer.text(toSerialize.getInfos().getTitle());
            serializer.endTag("", "title");
        }

        if (toSerialize.getInfos().getDesc() != null) {
            serializer.startTag("", "desc");
            serializer.text(toSerialize.getInfos().getDesc());
            serializer.endTag("", "desc");
        }

        if (toSerialize.getInfos().getTimestamp() != null) {
            serializer.startTag("", "timestamp");
            serializer.text(toSerialize.getInfos().getTimestamp());
            serializer.endTag("", "timestamp");
        }

        // isActive returns a Boolean that may be null; it is written as the literal "true" or
        // "false" that the TEXT switch compares against.
        if (toSerialize.getInfos().isActive() != null) {
            serializer.startTag("", "active");
            serializer.text(toSerialize.getInfos().isActive() ? "true"
                    : "false");
            serializer.endTag("", "active");
        }

        if (toSerialize.getInfos().getExtId() != null) {
            serializer.startTag("", "extid");
            serializer.text(toSerialize.getInfos().getExtId());
            serializer.endTag("", "extid");
        }

        if (toSerialize.getInfos().getValidStart() != null) {
            serializer.startTag("", "validStart");
            serializer.text(toSerialize.getInfos().getValidStart());
            serializer.endTag("", "validStart");
        }

        if (toSerialize.getInfos().getValidEnd() != null) {
            serializer.startTag("", "validEnd");
            serializer.text(toSerialize.getInfos().getValidEnd());
            serializer.endTag("", "validEnd");
        }

        serializer.endTag("", "infos");

        // datagroups
        if (toSerialize.getDatagroups().getDatagroup() != null
                && toSerialize.getDatagroups().getDatagroup().size() > 0) {
            // Reached only for a non-empty list; otherwise no datagroups wrapper is written, which
            // deserialize does not need since it tracks datagroup elements directly.
            serializer.startTag("", "datagroups");

            // datagroup 0-n
            for (Datagroup datagroup : toSerialize.getDatagroups()
                    .getDatagroup()) {
                serializer.startTag("", "datagroup");

                // Each attribute is written only when non-null. A null border or visible is
                // therefore read back as true, since deserialize defaults them.
                if (datagroup.getId() != null) {
                    serializer.attribute(null, "id",
                            String.valueOf(datagroup.getId()));
                }

                if (datagroup.isBorder() != null) {
                    serializer.attribute(null, "border", datagroup.isBorder()
                            ? "true" : "false");
                }

                if (datagroup.getImg() != null) {
                    serializer.attribute(null, "img", datagroup.getImg());
                }

                if (datagroup.isVisible() != null) {
                    serializer.attribute(null, "visible",
                            datagroup.isVisible() ? "true" : "false");
                }

                // Data without a url is skipped, so serialize writes no data element without one.
                for (Data data : datagroup.getData()) {
                    if (data.getUrl() != null) {
                        serializer.startTag("", "data");
                        serializer.attribute(null, "url", data.getUrl());
                        serializer.endTag("", "data");
                    }
                }

                serializer.endTag("", "datagroup");

            }

            serializer.endTag("", "datagroups");
        }

        // features
        if (toSerialize.getFeaturegroups().getFeaturegroup() != null
                && toSerialize.getFeaturegroups().getFeaturegroup().size() > 0) {
            // Same rule as for datagroups: no wrapper for a null or empty list.
            serializer.startTag("", "featuregroups");

            for (Featuregroup featuregroup : toSerialize.getFeaturegroups()
                    .getFeaturegroup()) {
                serializer.startTag("", "featuregroup");

                // A featuregroup with no features is still written as an empty element, keeping
                // the group count and positions the same on reading back.
                for (Feature feature : featuregroup.getFeature()) {
                    serializer.startTag("", "feature");

                    // mandatory properties
                    if (feature.getName() != null) {
                        // The name attribute is left out when null; deserialize then stores null
                        // as the name.
                        serializer.attribute(null, "name", feature.getName());
                    }

                    // id, tolerance, type and order are always written. deserialize parses id and
                    // type with parseInt and fails without them.
                    serializer.attribute(null, "id",
                            String.valueOf(feature.getId()));

                    // optional properties
                    if (feature.getValue() != null) {
                        serializer.attribute(null, "value", feature.getValue());
                    }

                    serializer.attribute(null, "tolerance",
                            String.valueOf(feature.getTolerance()));

                    serializer.attribute(null, "type",
                            String.valueOf(feature.getType()));

                    serializer.attribute(null, "order",
                            String.valueOf(feature.getOrder()));

                    serializer.endTag("", "feature");
                }

                serializer.endTag("", "featuregroup");
            }

            serializer.endTag("", "featuregroups");
        }

        // extras
        if (toSerialize.getExtras().getExtra() != null) {
            // Unlike datagroups and featuregroups, the extras wrapper is written for an empty list
            // too, as long as the list is not null.
            serializer.startTag("", "extras");

            for (Extra extra : toSerialize.getExtras().getExtra()) {
                serializer.startTag("", "extra");

                // Key and value are each optional here, but deserialize drops an extra missing
                // either of them.
                if (extra.getKey() != null) {
                    serializer.attribute(null, "key", extra.getKey());
                }

                if (extra.getValue() != null) {
                    serializer.attribute(null, "value", extra.getValue());
                }

                // Type is always written, and deserialize parses it as an integer.
                serializer.attribute(null, "type",
                        String.valueOf(extra.getType()));

                serializer.endTag("", "extra");
            }

            serializer.endTag("", "extras");
        }

        serializer.endTag("", "objDef");

        // endDocument closes any still-open tags and flushes the output into writer before it is
        // read.
        serializer.endDocument();

        return writer.toString();
    }

}
