package tv.zenbetix.people.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import com.squareup.sqldelight.db.SqlDriver;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.StubServer;
import unnamed.AppSchedulers;
import unnamed.MenuRepositoryImpl;
import unnamed.NewsDatabase;
import unnamed.StorageHolder;
import unnamed.UserDataResetter;

/** AppService's jobs, enqueued as their callers do, then run by the service. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
  private static StubServer server;

  @BeforeClass public static void start() { server = new StubServer().start().pointApp(); }

  @AfterClass public static void stop() { server.close(); }

  private Application app;
  private SqlDriver driver;
  private NewsDatabase db;

  @Before public void open() {
    app = RuntimeEnvironment.getApplication();
    driver = new StorageHolder().openDriver(app, StorageHolder.DATABASE_NAME);
    db = StorageHolder.openDatabase(driver);
    // Work that earlier tests enqueued and did not run is run now, before this test's data.
    try { stub.ShadowJobWork.runPending(); } catch (Exception ignored) { }
  }

  @After public void close() throws java.io.IOException { driver.close(); }

  // Enqueued through the public entry as the callers do, then run the way the job system runs it.
  private void run(Intent intent, Runnable enqueue) throws Exception {
    enqueue.run();
    stub.ShadowJobWork.runPending();
  }

  // The launcher started as Android starts it; the jobs its start enqueues then run as the job
  // system runs them.
  private void launch() throws Exception {
    Robolectric.buildActivity(tv.zenbetix.people.ui.splash.SplashScreenActivity.class).setup();
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    stub.ShadowJobWork.runPending();
  }

  @Test public void fetchMenuContentStoresTheServersMenus() throws Exception {
    Intent intent = new Intent(AppService.ACTION_FETCH_MENU_CONTENT).putExtra(AppService.EXTRA_MENU_URL,
        "https://store.example/api/json/9/5.0.0/all/production.json?check=0175c7cb");
    run(intent, () -> AppService.enqueueWork(app, intent));
    assertFalse(new MenuRepositoryImpl(db, new AppSchedulers()).getMenus().blockingFirst().isEmpty());
  }

  @Test public void resetUserDataClearsTheFavorites() throws Exception {
    db.getPeopleQueries().insertPeople("p1", null, null, "Ann", null, null, null, null, null, 0, 0, null, null, 1);
    db.getPeopleQueries().updateFavorite(true, "p1");
    run(new Intent(AppService.ACTION_RESET_USER_DATA), () -> new UserDataResetter().resetUserData(app));
    assertEquals(0L, (long) db.getPeopleQueries().countFavoritePeople().executeAsOne());
  }

  // The followed stars are fetched again by id and their details stored.
  @Test public void syncFavoritePeopleStoresTheFollowedStarsDetails() throws Exception {
    db.getPeopleQueries().insertPeople("p01", null, null, "?", null, null, null, null, null, 0, 0, null, null, 1);
    db.getPeopleQueries().updateFavorite(true, "p01");
    Intent intent = new Intent(AppService.ACTION_SYNC_FAVORITE_PEOPLE);
    run(intent, () -> AppService.enqueueWork(app, intent));
    assertEquals("Actress", new unnamed.PeopleRepositoryImpl(db, new AppSchedulers())
        .observePeopleDetail("p01").blockingFirst().getJobs());
  }

  // At the start, a star followed under its old id takes its new one from the bundled
  // mapping, once, before the followed stars are synced.
  @Test public void theStartMigratesOldPeopleIdsBeforeTheSync() throws Exception {
    db.getPeopleQueries().insertPeople("1001", null, null, "?", null, null, null, null, null, 0, 0, null, null, 1);
    db.getPeopleQueries().updateFavorite(true, "1001");
    launch();
    java.util.List<String> ids = db.getPeopleQueries().selectAllPeopleId().executeAsList();
    org.junit.Assert.assertTrue(ids.toString(), ids.contains("p01") && !ids.contains("1001"));
    unnamed.AppPreferences preferences = unnamed.AppComponentProvider.get(app).appPreferences().get();
    org.junit.Assert.assertTrue(preferences.getPrefs().get().getBoolean(preferences.getPeopleMigratedKey(), false));
  }

  // At each start the security provider is brought up to date through Play services; with
  // none on this device, the job ends in its warning instead of failing the start.
  @Test public void theStartTriesToUpdateTheSecurityProvider() throws Exception {
    launch();
    org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AppService").stream().anyMatch(log ->
        log.type == android.util.Log.WARN && log.msg.startsWith("security provider not updatable") && log.msg.contains("GooglePlayServicesNotAvailableException")));
  }

  // At each start, with the user's consent, Mediametrie's eStat is pinged for the app's serial.
  @Test public void theStartPingsEstatForTheAppsSerial() throws Exception {
    android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ads_consent", "GRANTED").commit();
    launch();
    assertEquals("ESTAT_SERIAL_PLACEHOLDER", server.getServices().getAudiencePings().get(0).getFirst());
    org.junit.Assert.assertTrue(server.getServices().getAudiencePings().get(0).getSecond().endsWith(app.getPackageName()));
  }
}
