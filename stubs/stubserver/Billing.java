// Stand-in for the operator's subscription and billing pages (part of the backend stand-in, see stubs/README.md).
package stubserver;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the operator's subscription/billing pages (.../app/*.php, .../he/egypt/*.php).
 * Every number is unpaid: subscribe and unsubscribe requests fail and no PIN is accepted, unless a
 * test in this JVM called StubServer.markPaid for it. For a paid number a PIN request issues a
 * random PIN (StubServer.lastPin), the right PIN subscribes (or unsubscribes, after which the
 * number is unpaid again), and create-account and set-password succeed.
 */
final class Billing {

    private final JSONObject data;
    private final SecureRandom random = new SecureRandom();

    Billing(JSONObject data) {
        this.data = data;
    }

    /** The answer for a page name such as "subpinrequest.php", or null for an unknown page. */
    JSONObject answer(String page, Map<String, String> params) throws JSONException {
        String phone = StubServer.digits(first(params, "phonen", "number", "username", "user"));
        boolean paid = !phone.isEmpty() && StubServer.paid().contains(phone);
        switch (page) {
            case "getDisclamer.php": {
                String lang = "ar".equals(params.get("lang")) ? "ar" : "en";
                JSONObject texts = data.getJSONObject("disclaimer").getJSONObject(lang);
                return result(1, "success")
                        .put("minDisc", texts.getString("minDisc"))
                        .put("disc", texts.getString("disc"));
            }
            case "checkunsub.php": {
                Object unsub = StubServer.state().get("unsub");
                Object message = StubServer.state().get("unsubMessage");
                return result(1, message == null ? "" : (String) message)
                        .put("unsub", unsub == null ? 0 : ((Integer) unsub).intValue());
            }
            case "subphonerequest.php":
            case "createaccount.php":
                return paid ? result(1, "success") : result(0, "no subscription for this number");
            case "setpassword.php": {
                String pass = params.containsKey("pass") ? params.get("pass") : "";
                return paid && !pass.trim().isEmpty() ? result(1, "success") : result(0, "no subscription for this user");
            }
            case "signupphonerequest.php":
            case "appresendpincode.php":
            case "unsub2.php":
                if (!paid) {
                    return result(0, "no subscription for this number");
                }
                StubServer.pins().put(phone, String.format("%04d", random.nextInt(10000)));
                return result(1, "success");
            case "signuppinsubmit.php":
            case "subpinrequest.php":
            case "unsubpinsubmit.php": {
                String pin = StubServer.pins().get(phone);
                String given = params.containsKey("pinc") ? params.get("pinc").trim() : "";
                if (!paid || pin == null || !pin.equals(given)) {
                    return result(0, "wrong pin code");
                }
                StubServer.pins().remove(phone);
                if (page.equals("unsubpinsubmit.php")) {
                    StubServer.paid().remove(phone);
                }
                return result(1, "success");
            }
            case "restart.php":
                StubServer.pins().remove(phone);
                return result(1, "success");
            default:
                return null;
        }
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String key : keys) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
        }
        return "";
    }

    private static JSONObject result(int success, String message) throws JSONException {
        return new JSONObject().put("success", success).put("message", message);
    }
}
