/*
 * Saves three trips through ItineraryLogic's static local-database methods, then reads them all
 * back. It checks that the nested day plan and spot survive the round trip, then deletes one trip.
 * The TestApp subclass makes Robolectric start MapDataApplication before the test, which the
 * static calls depend on. On a fresh database the assigned localIds are 1, 2 and 3 in save order.
 */
package com.raltavan.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.app.MapDataApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My trips are kept in the local database (opened by MapDataApplication) through DatabaseUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ItineraryLogicLocalDbTest.TestApp.class)
public class ItineraryLogicLocalDbTest {

    public static class TestApp extends MapDataApplication {
    }

    @Test
    public void savedTripsComeBackWithTheirDayPlansAndSpotsUntilDeleted() {
        Spot spot = new Spot();
        spot.setSpotId(7);
        spot.setSpotName("Kinkaku-ji");
        spot.setRemark("early");
        DayPlanInfo day = new DayPlanInfo();
        day.setSpots(new ArrayList<>(Collections.singletonList(spot)));
        Trip kyoto = new Trip();
        kyoto.setTripName("Kyoto");
        kyoto.setDayPlans(new ArrayList<>(Collections.singletonList(day)));
        Trip osaka = new Trip();
        osaka.setTripName("Osaka");
        Trip nara = new Trip();
        nara.setTripName("Nara");

        // The order of these saves fixes the expected ids: Kyoto 1, Osaka 2, Nara 3.
        ItineraryLogic.saveTripLocalDB(kyoto, true);
        ItineraryLogic.saveTripLocalDB(osaka, true);
        ItineraryLogic.saveTripLocalDB(nara, true);
        // the next localId is read from the rows ordered by localId, largest first
        assertEquals(3, nara.getLocalId());

        List<Trip> trips = ItineraryLogic.getTripsFromLocalDB();
        assertEquals(3, trips.size());
        // The test does not rely on the order of the list, so the Kyoto trip is found by its name.
        Trip stored = null;
        for (Trip trip : trips) {
            if ("Kyoto".equals(trip.getTripName())) {
                stored = trip;
            }
        }
        assertEquals(1, stored.getLocalId());
        Spot storedSpot = stored.getDayPlans().get(0).getSpots().get(0);
        assertEquals("Kinkaku-ji", storedSpot.getSpotName());
        assertEquals("early", storedSpot.getRemark());

        // Deletion uses the copy read back, which carries localId 1; the other two trips must
        // remain.
        ItineraryLogic.delTripLocalDB(stored);
        trips = ItineraryLogic.getTripsFromLocalDB();
        assertEquals(2, trips.size());
        for (Trip trip : trips) {
            assertNotEquals("Kyoto", trip.getTripName());
        }
    }
}
