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
  }

  @After public void close() throws java.io.IOException { driver.close(); }

  // Enqueued through the public entry as the callers do, then run the way the job system runs it.
  private void run(Intent intent, Runnable enqueue) {
    enqueue.run();
    AppService service = Robolectric.buildService(AppService.class, intent).create().get();
    service.onHandleWork(intent);
    service.onDestroy();
  }

  @Test public void fetchMenuContentStoresTheServersMenus() {
    Intent intent = new Intent(AppService.ACTION_FETCH_MENU_CONTENT).putExtra(AppService.EXTRA_MENU_URL,
        "https://store.example/api/json/9/5.0.0/all/production.json?check=0175c7cb");
    run(intent, () -> AppService.enqueueWork(app, intent));
    assertFalse(new MenuRepositoryImpl(db, new AppSchedulers()).getMenus().blockingFirst().isEmpty());
  }

  @Test public void resetUserDataClearsTheFavorites() {
    db.getPeopleQueries().insertPeople("p1", null, null, "Ann", null, null, null, null, null, 0, 0, null, null, 1);
    db.getPeopleQueries().updateFavorite(true, "p1");
    run(new Intent(AppService.ACTION_RESET_USER_DATA), () -> new UserDataResetter().resetUserData(app));
    assertEquals(0L, (long) db.getPeopleQueries().countFavoritePeople().executeAsOne());
  }

  // J79: the followed stars are fetched again by id and their details stored.
  @Test public void syncFavoritePeopleStoresTheFollowedStarsDetails() {
    db.getPeopleQueries().insertPeople("p01", null, null, "?", null, null, null, null, null, 0, 0, null, null, 1);
    db.getPeopleQueries().updateFavorite(true, "p01");
    Intent intent = new Intent(AppService.ACTION_SYNC_FAVORITE_PEOPLE);
    run(intent, () -> AppService.enqueueWork(app, intent));
    assertEquals("Actress", new unnamed.PeopleRepositoryImpl(db, new AppSchedulers())
        .observePeopleDetail("p01").blockingFirst().getJobs());
  }

  // J83: a star followed under its old id takes its new one from the bundled mapping, once,
  // before the followed stars are synced.
  @Test public void syncMigratesOldPeopleIdsFirst() {
    db.getPeopleQueries().insertPeople("1001", null, null, "?", null, null, null, null, null, 0, 0, null, null, 1);
    db.getPeopleQueries().updateFavorite(true, "1001");
    Intent intent = new Intent(AppService.ACTION_SYNC_FAVORITE_PEOPLE);
    run(intent, () -> AppService.enqueueWork(app, intent));
    assertEquals("Actress", new unnamed.PeopleRepositoryImpl(db, new AppSchedulers())
        .observePeopleDetail("p01").blockingFirst().getJobs());
    unnamed.AppPreferences preferences = unnamed.AppComponentProvider.get(app).appPreferences().get();
    org.junit.Assert.assertTrue(preferences.getPrefs().get().getBoolean(preferences.getPeopleMigratedKey(), false));
  }

  // J75: at each start, with the user's consent, Mediametrie's eStat is pinged for the app's serial.
  @Test public void pingMediametrieAsksEstatForTheAppsSerial() {
    android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ads_consent", "GRANTED").commit();
    Intent intent = new Intent(AppService.ACTION_PING_MEDIAMETRIE);
    run(intent, () -> AppService.enqueueWork(app, intent));
    assertEquals("ESTAT_SERIAL_PLACEHOLDER", server.getServices().getAudiencePings().get(0).getFirst());
    org.junit.Assert.assertTrue(server.getServices().getAudiencePings().get(0).getSecond().endsWith(app.getPackageName()));
  }
}
