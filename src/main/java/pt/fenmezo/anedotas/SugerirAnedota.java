package pt.fenmezo.anedotas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import tasks.SuggestionTask;

import app.listeners.FieldTextWatcher;
import app.listeners.NoOpClickListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.JokeDatabase;

import utils.Connectivity;

import dialogs.LoadingDialogBuilder;

import app.model.Anedota;

/**
 * three modes: suggest by default, create with "criar-anedota", and edit with a non-zero "id".
 * Edit wins over create for the title, the menu label and the save path.
 */
public class SugerirAnedota extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public JokeDatabase database;
    public boolean createMode;
    /**
     * 0 means no joke is being edited.
     */
    public int anedotaId = 0;
    /**
     * validation and saving read these String fields, never the EditTexts. They start empty, so
     * validation fails until the fields are filled.
     */
    public String categoryText = "", titleText = "", anedotaText = "";
    public Anedota currentAnedota;
    public TextInputLayout categoryLayout, titleLayout, anedotaLayout;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //define view
        setContentView(R.layout.sugerir_anedota);
        //set toolBar
        setSupportActionBar(findViewById(R.id.materialToolbar));
        //get an instance of the database
        database = new JokeDatabase(this);
        //check if activity is on create joke state
        createMode = getIntent().getBooleanExtra("criar-anedota", false);
        //check if activity is on edit state
        anedotaId = getIntent().getIntExtra("id", 0);
        //set the name of the activity
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(anedotaId != 0 ? R.string.editar_anedota : createMode ?
                    R.string.criar_anedota : R.string.sugerir_anedota);
        //set the jokes category
        categoryLayout = findViewById(R.id.categoria_textInputLayout);
        // the local EditTexts below shadow the String fields of the same names.
        TextInputEditText categoryText = findViewById(R.id.categoria_textInputEditText);
        //set the onTextChangeListener for the category
        categoryText.addTextChangedListener(new FieldTextWatcher(this, 0));
        //set the jokes title
        titleLayout = findViewById(R.id.titulo_textInputLayout);
        TextInputEditText titleText = findViewById(R.id.titulo_textInputEditText);
        //set the onTextChangeListener for the title
        titleText.addTextChangedListener(new FieldTextWatcher(this, 1));
        //set the joke
        anedotaLayout = findViewById(R.id.anedota_textInputLayout);
        // the watchers are attached before the edit-mode setText calls, so the prefilled text
        // passes through them too.
        TextInputEditText anedotaText = findViewById(R.id.anedota_textInputEditText);
        //set the onTextChangeListener for the joke
        anedotaText.addTextChangedListener(new FieldTextWatcher(this, 2));
        //check if the user is in edit state
        if(anedotaId != 0) {
            //get the current anedota
            currentAnedota = database.getJokeById(anedotaId);
            //set text of the anedota
            categoryText.setText(currentAnedota.category);
            titleText.setText(currentAnedota.title);
            anedotaText.setText(currentAnedota.text);
        }
        //set an onBackPressedCallback
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(SugerirAnedota.this, Inicio.class));
                finish();
            }
        });
    }
    /**
     * suggest mode keeps only sugerirAnedota; create and edit keep only criarAnedota, which is
     * relabelled in edit mode. One branch below handles both items.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        //set the menu for the activity
        getMenuInflater().inflate(R.menu.sugerir_anedota, menu);
        //remove the sendSuggestion option if in createMode or editMode
        if(createMode || anedotaId != 0) {
            menu.removeItem(R.id.sugerirAnedota);
            //change the text for criarAnedota option if on editMode
            if (anedotaId != 0) menu.findItem(R.id.criarAnedota).setTitle(R.string.editar_anedota);
        }
        //remove the criarAnedota option when suggesting
        else menu.removeItem(R.id.criarAnedota);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // the home button shares the back route, which opens Inicio.
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // each field shows at most one error. The lengths are strict: category and title need at
        // least 4 characters, the joke at least 11. For example, "abc" (3 characters) is rejected.
        if (id == R.id.sugerirAnedota || id == R.id.criarAnedota) {
            //create an error message for the specified EditText if empty
            if (categoryText.isEmpty()) categoryLayout.setError(getString(R.string.preencher_o_campo_da_categoria));
                //create an error message for the specified EditText if not longer than 3 letters
            else if (categoryText.length() <= 3)
                categoryLayout.setError(getString(R.string.preencher_o_campo_da_categoria_com_mais_de_3_letras));
            if (titleText.isEmpty()) titleLayout.setError(getString(R.string.preencher_o_campo_do_titulo));
                //create an error message for the specified EditText if not longer than 3 letters
            else if (titleText.length() <= 3)
                titleLayout.setError(getString(R.string.preencher_o_campo_do_titulo_com_mais_de_3_letras));
            if (anedotaText.isEmpty()) anedotaLayout.setError(getString(R.string.preencher_o_campo_da_anedota));
                //create an error message for the specified EditText if not longer than 10 letters
            else if (anedotaText.length() <= 10)
                anedotaLayout.setError(getString(R.string.preencher_o_campo_da_anedota_com_mais_de_10_letras));
            // repeated because the error branches above do not stop the flow; an empty field has
            // length 0, so it fails here too.
            if(categoryText.length() > 3 && titleText.length() > 3 && anedotaText.length() > 10) {
                //insert the suggested joke to the favorites database
                if(createMode || anedotaId != 0) {
                    int message;
                    // anedotaId decides between insert and update even when createMode is also
                    // set.
                    if(anedotaId == 0) {
                        //insert a new joke into the database
                        database.createAnedota(categoryText, titleText, anedotaText);
                        //set the message for the toast
                        message = R.string.anedota_criada_e_adicionada_as_favoritas;
                    } else {
                        //edit the current joke
                        database.editAnedota(anedotaId, categoryText, titleText, anedotaText);
                        //set the message for the toast
                        message = R.string.anedota_editada;
                    }
                    //show a toast to confirm
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    //close the activity
                    finish();
                } else {
                    // the keyboard is hidden before the loading dialog is shown; the dialog is
                    // handed to SuggestionTask, which runs on a new single-thread executor.
                    if(Connectivity.isOnline(this)) {
                        //hide soft keyboard
                        if(getCurrentFocus() != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                        //create a loadingDialog
                        LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(this);
                        //set the loadingDialog message
                        loadingDialogBuilder.setMessage(R.string.sugerindo_a_anedota);
                        //create the dialog
                        Dialog dialog = loadingDialogBuilder.create();
                        //show dialog
                        dialog.show();
                        //start a thread, used to send the new joke
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        executorService.execute(new SuggestionTask(this,
                                5, dialog));
                        //let the thread end once the task is done
                        executorService.shutdown();
                        //show a suggestion for internet connection
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout),
                                R.string.nao_e_possivel_estabelecer_uma_ligacao_a_internet, Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.ok, new NoOpClickListener(4));
                        snackbar.show();
                    }
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        //close the database
        database.close();
    }
}
