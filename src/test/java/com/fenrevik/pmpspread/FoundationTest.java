/*
 * Checks the pieces the app's jobs stand on, under Robolectric, with canned server replies set up
 * through AppTest. PreferenceUtil must hand back defaults for missing keys and the values just
 * written. A Result must survive a Parcel round trip, and PasswordUtil must give a fixed lowercase
 * hex hash. The encrypted database session's three DAOs must keep what was inserted. A token
 * request must carry the stored token and the intent's extras, and a 1002 reply must clear the
 * token and open the login screen.
 */
package com.fenrevik.pmpspread;

import android.content.Intent;
import android.os.Parcel;

import com.fenrevik.pmpspread.activity.LoginActivity;
import com.fenrevik.pmpspread.basebean.Result;
import com.fenrevik.pmpspread.activity.WarningDetailsActivity;
import com.fenrevik.pmpspread.db.DBUserDao;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.db.DbSession;
import com.fenrevik.pmpspread.db.ElectricFactoryDao;
import com.fenrevik.pmpspread.db.PushInfoDao;
import com.fenrevik.pmpspread.entity.DBUser;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.ElectricRoom;
import com.fenrevik.pmpspread.entity.PushInfo;
import com.fenrevik.pmpspread.util.PasswordUtil;
import com.fenrevik.pmpspread.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: preferences, the password hash, the database tables and a request with its error code. */
public class FoundationTest extends AppTest {

    @Test
    public void preferencesReadBackAndMissingKeysGiveCallersDefaults() {
        // Before any put, getString with no default gives the empty string, while getInt and
        // getBoolean return the default the caller passes.
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        assertEquals("", prefs.getString("token"));
        assertEquals(-1, prefs.getInt("userId", -1));
        assertFalse(prefs.getBoolean("setting_auto_update", false));

        // The last argument picks how the write is flushed; with either choice the value must be
        // readable at once by the get calls below.
        prefs.putString("token", "abc", true);
        prefs.putString("account", "zzjg", false); // apply: LoginActivity reads it back at once
        prefs.putInt("userId", 7, true);
        prefs.putBoolean("setting_auto_update", true, true);
        assertEquals("abc", prefs.getString("token"));
        assertEquals("zzjg", prefs.getString("account"));
        assertEquals(7, prefs.getInt("userId", -1));
        assertTrue(prefs.getBoolean("setting_auto_update", false));
    }

    @Test
    public void serverAnswerPassedAsParcelKeepsItsData() {
        Parcel parcel = Parcel.obtain();
        new Result<>("1000", "ok", "tk7").writeToParcel(parcel, 0);
        // writeToParcel leaves the position at the end of the data, so without this rewind
        // createFromParcel would read nothing useful.
        parcel.setDataPosition(0);
        Result<?> read = Result.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("1000", "ok", "tk7"), Arrays.asList(read.getCode(), read.getMessage(), read.getData()));
    }

    @Test
    public void passwordHashIsLowercaseMd5Hex() {
        // Equal inputs give equal digests, and even an empty password gives a full 32-character
        // hex string rather than an empty one.
        assertEquals("ed63a11a60ea4386fb531e1146849501", PasswordUtil.encrypt("zzjg1234"));
        assertEquals("d47674ac2c7e54972b55dccb0338e717", PasswordUtil.encrypt(""));
        assertEquals(PasswordUtil.encrypt("8888"), PasswordUtil.encrypt("8888"));
    }

    @Test
    public void tablesOfTheEncryptedDatabaseKeepWhatIsInserted() {
        DbSession session = DbManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();

        // login keeps one row per account: a second login replaces it
        DBUserDao users = session.getDBUserDao();
        users.insertOrReplace(new DBUser(null, "zzjg", "h1", "old", 1L));
        // detachAll empties the DAO's identity cache, so the next insert and the query read real
        // rows instead of the object still held in memory.
        users.detachAll();
        users.insertOrReplace(new DBUser(null, "zzjg", "h2", "new", 2L));
        users.detachAll();
        // One row, holding the second login's values, shows that insertOrReplace replaced the row
        // for the same account rather than adding a new one.
        assertEquals(1, users.count());
        DBUser user = users.queryBuilder().where(DBUserDao.Properties.account.eq("zzjg")).unique();
        assertEquals("new", user.getRealPwd());
        assertEquals("h2", user.getEncryptPwd());

        // a factory's rooms go through ElectricRoomConverter into one column and come back
        ElectricFactoryDao factories = session.getElectricFactoryDao();
        // Two rooms are stored so that reading back index 1 also proves the list keeps its order
        // through the single column.
        List<ElectricRoom> rooms = Arrays.asList(new ElectricRoom(11, "一号配电房", 1, "一厂", 101),
                new ElectricRoom(12, "二号配电房", 1, "一厂", 102));
        factories.insert(new ElectricFactory(null, 1, 5, "一厂", rooms));
        factories.detachAll();
        ElectricFactory factory = factories.queryBuilder().where(ElectricFactoryDao.Properties.factoryId.eq(1)).unique();
        assertEquals("一厂", factory.getFactory_name());
        assertEquals(5, factory.getUserId());
        assertEquals(2, factory.getElectricRoomList().size());
        ElectricRoom room = factory.getElectricRoomList().get(1);
        assertEquals("二号配电房", room.getCategory_name());
        assertEquals(12, room.getCategory_id());
        assertEquals(102, room.getRid());

        PushInfoDao pushes = session.getPushInfoDao();
        // The push id is a string key and the notification id is stored beside it, so a later
        // notification event can find the row by alarm id.
        pushes.insert(new PushInfo(null, "42", "2024-05-01 10:00:00", 3));
        pushes.detachAll();
        PushInfo push = pushes.queryBuilder().where(PushInfoDao.Properties.id.eq("42")).unique();
        assertEquals("2024-05-01 10:00:00", push.getLog_time());
        assertEquals(3, push.getNotificationId());
    }

    @Test
    public void tokenRequestReachesItsPathAndAnExpiredTokenLogsOut() throws Exception {
        storeLogin("t-9");
        // The reply code 1002 with null data is what the details screen must treat as an expired
        // token.
        answer("alerm/alermDetail", "1002", "null");
        // The int extra warningId 42 and the time string must reach the form as the id and time
        // fields.
        Host.start(new Intent(RuntimeEnvironment.getApplication(), WarningDetailsActivity.class)
                .putExtra("warningId", 42).putExtra("warningTime", "2024-05-01 10:00:00"));

        Map<String, String> form = request("alerm/alermDetail");
        assertEquals("t-9", form.get("token"));
        assertEquals("42", form.get("id"));
        assertEquals("2024-05-01 10:00:00", form.get("time"));
        waitForToast("授权过期");
        // The cleared token reads back as the same empty string a missing key gives, so the app
        // sees the user as logged out.
        assertEquals("", PreferenceUtil.getInstance().getString("token"));
        // follow starts the queued activities in order and returns the last one, which must be the
        // login screen.
        assertEquals(LoginActivity.class, Host.follow().getClass());
    }
}
