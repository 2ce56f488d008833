// Stand-in for the IP-location service UserActionTask calls (code 24): answers the country set by a setting.
package stubs.services;

import java.util.Map;

/**
 * Answers every request with the country in the settings {@code ipapi.country} (default India) and
 * {@code ipapi.countryCode} (default IN), read per request. lat and lon are 0.0: the app reads them as decimals.
 */
final class IpLocationService implements StandInServices.Service {
    @Override
    public StandInServices.Response handle(String path, Map<String, String> query) {
        String country = System.getProperty("ipapi.country", "India");
        String code = System.getProperty("ipapi.countryCode", "IN");
        return StandInServices.Response.json(200, "{\"status\":\"success\",\"country\":" + StandInServices.json(country)
                + ",\"countryCode\":" + StandInServices.json(code) + ",\"lat\":0.0,\"lon\":0.0,\"query\":\"127.0.0.1\"}");
    }
}
