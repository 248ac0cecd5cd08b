/*
 * Round-trip and parsing tests for ObjDefSerializer and ErrorSerializer, the XML converters for
 * matches and error replies. Each round-trip test builds an object graph by hand, serializes it to
 * a string, parses that string back and compares the fields that survive. The parse test feeds
 * hand-written XML to check which elements are mandatory and which attributes may be left out. It
 * also checks the defaults and drops the serializers apply: an unset visible reads back as true,
 * an empty Data entry disappears, and an extra without a value is dropped.
 */
package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.seltatia.snap2life.serializer.ErrorSerializer;
import de.seltatia.snap2life.serializer.ObjDefSerializer;
import de.seltatia.snap2life.serializer.error.Action;
import de.seltatia.snap2life.serializer.error.Error;
import de.seltatia.snap2life.serializer.error.Field;
import de.seltatia.snap2life.serializer.objdef.Data;
import de.seltatia.snap2life.serializer.objdef.Datagroup;
import de.seltatia.snap2life.serializer.objdef.Extra;
import de.seltatia.snap2life.serializer.objdef.Feature;
import de.seltatia.snap2life.serializer.objdef.Featuregroup;
import de.seltatia.snap2life.serializer.objdef.ObjDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(AppTestRunner.class)
public class SerializerTest {
    @Test
    public void objDefRoundTripKeepsInfosGroupsFeaturesAndExtras() throws Exception {
        ObjDef objDef = new ObjDef();
        objDef.getInfos().setSubcat("VOOH_TR");
        objDef.getInfos().setTitle("Title");
        objDef.getInfos().setActive(true);
        objDef.getInfos().setValidEnd("2030-01-01");
        Datagroup datagroup = new Datagroup();
        datagroup.setId(4);
        datagroup.setBorder(false);
        datagroup.setImg("image");
        Data data = new Data();
        data.setUrl("http://a.example/1");
        datagroup.getData().add(data);
        // This Data has no URL, and the group read back holds only one entry, so the empty Data
        // does not survive the round trip.
        datagroup.getData().add(new Data());
        objDef.getDatagroups().getDatagroup().add(datagroup);
        Feature feature = new Feature();
        feature.setId(9);
        feature.setName("Link");
        feature.setType(8);
        feature.setTolerance(2);
        feature.setValue("http://a.example/2");
        feature.setOrder(6);
        Featuregroup featuregroup = new Featuregroup();
        featuregroup.getFeature().add(feature);
        objDef.getFeaturegroups().getFeaturegroup().add(featuregroup);
        // Extra takes its key and value in the constructor; its type 3 is set separately and must
        // read back as well.
        Extra extra = new Extra("Modus-Gps", "1.5,2.5");
        extra.setType(3);
        objDef.getExtras().getExtra().add(extra);

        // Serializing and parsing in one expression means that anything the serializer leaves out
        // is exactly what is missing in back.
        ObjDef back = ObjDefSerializer.deserialize(ObjDefSerializer.serialize(objDef));
        assertEquals("Title", back.getInfos().getTitle());
        assertTrue(back.getInfos().isActive());
        assertEquals("2030-01-01", back.getInfos().getValidEnd());
        Datagroup group = back.getDatagroups().getDatagroup().get(0);
        assertEquals(Integer.valueOf(4), group.getId());
        assertFalse(group.isBorder());
        assertTrue("an unset visible reads back as true", group.isVisible());
        assertEquals(1, group.getData().size());
        Feature link = back.getFeaturegroups().getFeaturegroup().get(0).getFeature().get(0);
        // The six feature fields are joined with spaces into one string, so a single assert covers
        // all of them.
        assertEquals("9 Link 8 2 http://a.example/2 6", link.getId() + " " + link.getName() + " " + link.getType() + " "
                + link.getTolerance() + " " + link.getValue() + " " + link.getOrder());
        Extra gps = back.getExtras().getExtra().get(0);
        // Key, value and type are all checked, so the extra keeps its type across the round trip.
        assertEquals("Modus-Gps 1.5,2.5 3", gps.getKey() + " " + gps.getValue() + " " + gps.getType());
    }

    @Test
    public void objDefNeedsSubcatAndKeepsOptionalAttributesOptional() throws Exception {
        try {
            // XML without subcat must fail with XmlPullParserException; reaching fail means the
            // parser accepted it.
            ObjDefSerializer.deserialize("<objDef><infos><title>t</title></infos></objDef>");
            fail("subcat is mandatory");
        } catch (XmlPullParserException expected) {
        }
        // A minimal document: feature 1 has no value, feature 2 has no order, and the extra has
        // only a key.
        ObjDef objDef = ObjDefSerializer.deserialize("<objDef><infos><subcat>S</subcat></infos><featuregroups>"
                + "<featuregroup><feature id=\"1\" name=\"a\" type=\"-1\" order=\"5\"/></featuregroup>"
                + "<featuregroup><feature id=\"2\" name=\"b\" type=\"8\" value=\"v\"/></featuregroup></featuregroups>"
                + "<extras><extra key=\"k\"/></extras></objDef>");
        Feature first = objDef.getFeaturegroups().getFeaturegroup().get(0).getFeature().get(0);
        // A missing value attribute stays null instead of becoming an empty string, while the
        // given order 5 is read.
        assertNull(first.getValue());
        assertEquals(5, first.getOrder());
        // Each featuregroup keeps its own feature list, so the second group's feature is found at
        // group index 1.
        assertEquals("b", objDef.getFeaturegroups().getFeaturegroup().get(1).getFeature().get(0).getName());
        assertTrue("an extra without value is dropped", objDef.getExtras().getExtra().isEmpty());
    }

    @Test
    public void errorRoundTripKeepsActionsUnderTheirField() throws Exception {
        Error error = new Error();
        Field plain = new Field();
        plain.setMsg("first");
        Field withAction = new Field();
        withAction.setMsg("second");
        Action action = new Action();
        action.setLabel("Open");
        action.setUrl("http://a.example/");
        action.setType(8);
        withAction.getActions().getAction().add(action);
        error.getFields().getField().add(plain);
        error.getFields().getField().add(withAction);

        String xml = ErrorSerializer.serialize(error);
        // Splitting on "<actions>" with limit -1 gives the number of occurrences plus one; a count
        // of one means the field without actions writes no actions element.
        assertEquals(1, xml.split("<actions>", -1).length - 1);
        Error back = ErrorSerializer.deserialize(xml);
        assertEquals(2, back.getFields().getField().size());
        // The first field reads back with an empty action list rather than a missing one, and the
        // action stays under the second field.
        assertTrue(back.getFields().getField().get(0).getActions().getAction().isEmpty());
        Action read = back.getFields().getField().get(1).getActions().getAction().get(0);
        assertEquals("second Open http://a.example/ 8",
                back.getFields().getField().get(1).getMsg() + " " + read.getLabel() + " " + read.getUrl() + " " + read.getType());
    }
}
