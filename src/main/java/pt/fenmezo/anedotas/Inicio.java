package pt.fenmezo.anedotas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import handlers.UpdateCheckTask;

import app.listeners.BottomNavPageListener;

import adapters.HomePagerAdapter;

import app.screens.JokeListFragment;
import app.screens.ListFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.input.CallbackDispatcher;

import app.storage.JokeDatabase;

import utils.Connectivity;

/**
 * home screen: a pager driven by the bottom navigation, opened on the "separador" tab (0 when
 * absent).
 */
public class Inicio extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    //initiate variables
    public HomePagerAdapter homePagerAdapter;
    public JokeDatabase database;
    public SharedPreferences sharedPreferences;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // an offscreen limit of 3 keeps every tab fragment alive; onRestart and onStop read their
        // fields.
        super.onCreate(savedInstanceState);
        //define view
        setContentView(R.layout.inicio);
        //set the toolBar
        setSupportActionBar(findViewById(R.id.materialToolbar));
        //get an instance of the database
        database = new JokeDatabase(this);
        //get changes for sharedPreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        //set the view pager
        ViewPager viewPager = findViewById(R.id.viewPager);
        //set the bottom navigation view
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigationView);
        //set the onNavigation item listener
        bottomNavigationView.setOnItemSelectedListener(new CallbackDispatcher(2, viewPager));
        //set the pager adapter for the viewPager
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        //set the viewPager
        viewPager.setAdapter(homePagerAdapter);
        //keep the other pages loaded
        viewPager.setOffscreenPageLimit(3);
        //set the viewPager page change listener
        viewPager.addOnPageChangeListener(new BottomNavPageListener(bottomNavigationView));
        //go to the tab passed as an extra
        if(getIntent().getExtras() != null) viewPager.setCurrentItem(getIntent().getExtras()
                .getInt("separador", DEFAULT_INT), false);
        //check for updates when online
        CallbackDispatcher updateCallback = new CallbackDispatcher(3, this);
        // the update check runs only when online. A failure to read the package info returns from
        // onCreate, but only after the UI is fully set up, so it skips nothing but the check.
        if (Connectivity.isOnline(this)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            PackageInfo packageInfo;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            // the task receives its own executor together with the version data and the callback.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new UpdateCheckTask(preferences, versionCode, this, versionName,
                    executorService, updateCallback));
        }
    }
    @Override
    public final void onRestart() {
        super.onRestart();
        //update the categories arrayList and arrayAdapter for categoriesFragment
        ListFragment categoriesFragment = homePagerAdapter.categoriesFragment;
        // a fragment without a view has not been created yet, so its refresh is skipped. The lists
        // are refilled in place.
        if(categoriesFragment.getView() != null) {
            categoriesFragment.items.clear();
            categoriesFragment.items.addAll(categoriesFragment.activity.database
                    .getCategories());
            categoriesFragment.adapter.notifyDataSetChanged();
        }
        // a joke created or edited meanwhile shows in the favorites tab
        homePagerAdapter.favoritesFragment.reload();
        // favorites are reloaded with getJokes(null, DEFAULT_INT).
        JokeListFragment favoritesFragment = homePagerAdapter.jokeListFragment;
        if(favoritesFragment.getView() != null) {
            favoritesFragment.jokes.clear();
            favoritesFragment.jokes.addAll(favoritesFragment.activity.database
                    .getJokes(null, DEFAULT_INT));
            favoritesFragment.adapter.notifyDataSetChanged();
        }
        //refresh the settings fragment
        homePagerAdapter.settingsFragment.onCreatePreferences(null, null);
    }
    /**
     * stores 0 under "posicao" when the favorites layoutManager does not exist yet or
     * findFirstCompletelyVisibleItemPosition() is 0, and findFirstVisibleItemPosition() otherwise.
     */
    @Override
    public final void onStop() {
        super.onStop();
        //save the position of the favorites list
        sharedPreferences.edit()
                .putInt("posicao", homePagerAdapter.jokeListFragment.layoutManager != null &&
                        homePagerAdapter.jokeListFragment.layoutManager.findFirstCompletelyVisibleItemPosition() != DEFAULT_INT ?
                        homePagerAdapter.jokeListFragment.layoutManager.findFirstVisibleItemPosition() : DEFAULT_INT)
                .apply();
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        //set the menu for the activity
        getMenuInflater().inflate(R.menu.inicio, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        //close the database
        database.close();
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // no extras are passed, so Anedotas opens in random mode.
        if (id == android.R.id.home) intent = new Intent(getApplication(), Anedotas.class);
        else if (id == R.id.sugerirAnedota) intent = new Intent(this, SugerirAnedota.class);
        else if (id == R.id.criarAnedota) intent = new Intent(this, SugerirAnedota.class)
                .putExtra("criar-anedota", true);
        else if (id == R.id.definicoes) intent = new Intent(this, Definicoes.class);
        //unknown item
        else return super.onOptionsItemSelected(item);
        //start the activity
        startActivity(intent);
        return true;
    }
}
