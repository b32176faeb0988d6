package cn.draritro.apm.datasdk;

import android.app.Application;
import android.content.Context;

import cn.draritro.apm.vision.Avenger;
import cn.draritro.apm.wakanda.Wakanda;
import cn.draritro.apm.wakanda.db.tables.DBTable;

import com.draritro.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A data event is stored through Wakanda, uploaded by Hawkeye encrypted with the demo key, and removed from the
 * table once the server accepted it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSdkUploadTest {

    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        Avenger.getInstance().onDestory();
        Wakanda.getInstance().onDestory();
        server.stop();
    }

    @Test
    public void storedEventIsUploadedAndRemoved() throws Exception {
        // The port the server ends up on is read back with server.port() when rewriting the upload
        // URL.
        server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the host preference synchronously, so the value is in place before
        // initSystem runs.
        context.getSharedPreferences("host", 0).edit().putInt("host", 1).commit();
        Avenger.getInstance().initSystem(context);
        InsideDataManager.uploadUrl = InsideDataManager.uploadUrl.replace(":" + StandInServer.DEMO_PORT + "/", ":" + server.port() + "/");

        DataInsideEntity entity = new DataInsideEntity(context);
        entity.user_id = "u-9";
        DataSdkPluginSdk.getInstance().postInsideData(context, entity, DataInsideEvent.SDK_ROLE_LOGIN);

        DBTable table = Wakanda.getInstance().obtainDBTable(context, InsideDataManager.tableConfig(InsideDataManager.TABLE_INSIDE));
        List<StandInServer.Received> uploads = server.received("upload");
        // Polls for up to 250 × 20 ms, about 5 s, until an upload has arrived and no row is left
        // in the table. Both happen asynchronously to this thread.
        for (int i = 0; i < 250 && (uploads.isEmpty() || !table.query(1).isEmpty()); i++) {
            Thread.sleep(20);
            uploads = server.received("upload");
        }
        // Exactly one request means the event was not sent twice.
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).path.contains("platform=3k") && uploads.get(0).path.contains("app_id=533"));
        JSONObject rows = new JSONObject(uploads.get(0).body);
        assertEquals("1", rows.getString("rows"));
        JSONObject row = rows.getJSONArray("data").getJSONObject(0);
        assertEquals("sdk_role_login", row.getString("pn"));
        assertEquals("u-9", row.getString("user_id"));
        assertTrue(table.query(1).isEmpty());
    }
}
