package de.seltatia.snap2life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.seltatia.snap2life.activities.AugRealActivity;
import de.seltatia.snap2life.activities.subviews.ResultSubview;

import matchservice.MatchService;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SnapTest {
    @Test
    public void darkSnapShowsItsMatch() throws Exception {
        MatchService service = Device.matchService();
        AugRealActivity activity = Device.launch().get();
        Device.ready(activity);
        Device.snap(activity, 10);
        Device.await(() -> Device.shown(activity, ResultSubview.class) != null);
        assertTrue(service.requests.size() >= 1);
        assertEquals("/modus/rest/api2/query/best/VOOH_TR", service.requests.get(0).path);
    }
}
