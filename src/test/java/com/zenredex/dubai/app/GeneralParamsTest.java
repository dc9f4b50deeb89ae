/*
 * Tests the request envelope built by GeneralParams.newPrmClass and how the backend replacement
 * answers it. The first test serializes a GeneralPrm with Gson and reads its prm object back as
 * JSON. The second test sends two asynchronous requests through Retrofit's CountryAPI. Each
 * callback, made by a small factory, writes its outcome into its own slot of a shared array, and
 * the test polls until both slots are filled.
 */
package com.zenredex.dubai.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.CountryAPI;
import com.zenredex.dubai.models.CountryPojo;
import com.zenredex.dubai.models.UserProfilePojo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class GeneralParamsTest {

    @Rule
    public TestServer testServer = new TestServer();

    @Test
    public void bodyCarriesTheMethodAndTheTenValuesInOrder() {
        // A method name and ten values of mixed types (a token, a UserProfilePojo, a boolean,
        // empty strings and a closing string) show that each value keeps its position and its
        // type.
        GeneralPrm prm = GeneralParams.newPrmClass("BusinessF.profile.add_profile_app", "token",
                new UserProfilePojo("Ann", "ann@mail.example", "1,2", "Dubai", "Acme", "CEO", "Female"), true, "", "", "", "", "", "", "last");
        // The Gson round trip to a JsonObject checks the form sent over the wire, not the Java
        // fields.
        JsonObject body = new Gson().fromJson(new Gson().toJson(prm), JsonObject.class).getAsJsonObject("prm");
        assertEquals("BusinessF.profile.add_profile_app", body.get("method").getAsString());
        JsonArray values = body.getAsJsonArray("values");
        assertEquals(10, values.size());
        assertEquals("token", values.get(0).getAsString());
        // The profile arrives as a nested JSON object, not as a flattened string.
        assertEquals("Ann", values.get(1).getAsJsonObject().get("username").getAsString());
        assertEquals(true, values.get(2).getAsBoolean());
        assertEquals("last", values.get(9).getAsString());
    }

    @Test
    public void serverAnswersTheMethodNamedInTheBody() throws Exception {
        // Slot 0 takes the known method's outcome and slot 1 the unknown one's. Both start null,
        // which is how waitFor knows both callbacks have run.
        Object[] outcome = new Object[2];
        CountryAPI api = APIService.createServiceNew(CountryAPI.class);
        api.getcountryNew(GeneralParams.newPrmClass("BusinessF.Tbl_countryF.get_all_countries_app", "", "", "", "", "", "", "", "", "", ""), callback(outcome, 0));
        api.getcountryNew(GeneralParams.newPrmClass("BusinessF.Tbl_countryF.no_such_method", "", "", "", "", "", "", "", "", "", ""), callback(outcome, 1));
        TestServer.waitFor(() -> outcome[0] != null && outcome[1] != null);
        // A known method returns the backend's country list of eight entries. An unknown method
        // gives HTTP 404, which Retrofit reports through failure().
        assertEquals(8, ((List<?>) outcome[0]).size());
        assertEquals(404, outcome[1]);
    }

    /**
     * On success the callback stores the reply's d payload, and on failure it stores the HTTP
     * status of the error response, in outcome[slot].
     */
    private static Callback<GeneralResponseD<List<CountryPojo>>> callback(Object[] outcome, int slot) {
        return new Callback<GeneralResponseD<List<CountryPojo>>>() {
            @Override
            public void success(GeneralResponseD<List<CountryPojo>> reply, Response response) {
                outcome[slot] = reply.getD();
            }

            @Override
            public void failure(RetrofitError error) {
                outcome[slot] = error.getResponse().getStatus();
            }
        };
    }
}
