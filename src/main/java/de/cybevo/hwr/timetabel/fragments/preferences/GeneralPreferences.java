/*
 * Builds the settings page where a matriculation number, a field of study and a semester-course
 * are chosen in that order, with each later choice enabled only once the earlier one holds a
 * value. onCreate takes a snapshot of the stored values. When a connection is available, it starts
 * a background task that downloads the timetable page, reads the field names from the form's
 * options and the course lists from a script array, and hands both lists back on the UI thread.
 * The callback fills the choice lists and installs listeners that store each choice's position
 * under separate index keys. onPause compares the stored values with the snapshot and requests a
 * reload and upload when they differ.
 */
package de.cybevo.hwr.timetabel.fragments.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.InputType;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.StartUpChecker;
import de.cybevo.hwr.timetabel.data.Utils;
import de.cybevo.hwr.timetabel.persistence.DataHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GeneralPreferences extends PreferenceFragment {

    /**
     * Shared preferences of this page's manager; read in onCreate and written by the change
     * listeners.
     */
    private SharedPreferences prefs;

    /**
     * Values stored when the page was created, with "n/a" for a missing key; onPause compares them
     * with the values stored at that time.
     */
    private String kursSemester, fachrichtung, matrikelNr;

    /**
     * Values read back in onPause for that comparison.
     */
    private String kursSemesterNeu, fachrichtungNeu, matrikelNrNeu;

    /**
     * Field chosen most recently on this page. The field listener uses it to detect a change of
     * field, and the matriculation listener uses it to refill the course list when a number is
     * entered again.
     */
    private String tempFachrichtung;

    /**
     * Field names in page order; a name's position is the index stored under the field index key.
     */
    private List<String> availableFachrichtungen;

    /**
     * Course lists parallel to the field names: the list at position i holds the courses of field
     * i.
     */
    private List<List<String>> availableSemesterKurse;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_general);

        // Must be set before the reads below and before initLastUpdated, which both use it.
        this.prefs = this.getPreferenceManager().getSharedPreferences();

        this.kursSemester = this.prefs.getString(this.getString(R.string.prefs_semester_kurs_key), "n/a");
        this.fachrichtung = this.prefs.getString(this.getString(R.string.prefs_fachrichtungKey), "n/a");
        // Starts equal to the stored field; the listeners later move it on while fachrichtung
        // keeps the snapshot for onPause.
        this.tempFachrichtung = String.valueOf(this.fachrichtung);

        this.matrikelNr = this.prefs.getString(this.getString(R.string.prefs_matrikelNrKey), "n/a");

        this.initLastUpdated();
        this.initLoginData();
    }

    private void initLoginData() {

        // Without a connection the choices cannot be filled, so a dialog that cannot be cancelled
        // sends the user back out of the page once confirmed.
        if (!Utils.connectionChecker(this.getActivity())) {

            new AlertDialog.Builder(this.getActivity()).setTitle("Zugriff auf Stundenpläne nicht möglich")
                    .setMessage("Es wird eine Internetverbindung zum Abruf der Daten benötigt.").setCancelable(false)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                            GeneralPreferences.this.getActivity().onBackPressed();
                        }
                    }).create().show();
        } else {

            // The task shows a progress dialog while it runs and calls back with the parsed lists;
            // the lists stay unset until then, so initListPreferences may run only from this
            // callback.
            new FetchAvailableTimetablesTask(this.getActivity(), this.prefs,
                    new FetchAvailableTimetablesTask.FetchTimetableCallback() {

                @Override
                public void onTimetableFetched(final List<String> fachrichtungen, final List<List<String>> semesterKurse) {

                    GeneralPreferences.this.availableFachrichtungen = fachrichtungen;
                    GeneralPreferences.this.availableSemesterKurse = semesterKurse;

                    // Runs on the UI thread after the fetch. If the request failed, the lists may
                    // be empty and so are the choice lists. A page left before then is not filled.
                    if (GeneralPreferences.this.isAdded()) {
                        initListPreferences();
                    }
                }
            }).execute();
        }
    }

    /**
     * Fills the field choices, enables the field and course choices from the stored snapshot, and
     * installs three listeners. Each listener returns true in every branch, so the preference
     * stores the new value itself; the listeners only write the index keys and the enabled states.
     */
    private void initListPreferences() {

        final EditTextPreference pref_matrikel = (EditTextPreference) this.findPreference(this
                .getString(R.string.prefs_matrikelNrKey));
        // Number-only keyboard for the matriculation number.
        pref_matrikel.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        final ListPreference pref_fachrichtung = (ListPreference) this.findPreference(this
                .getString(R.string.prefs_fachrichtungKey));
        final ListPreference pref_semesterKurs = (ListPreference) this.findPreference(this
                .getString(R.string.prefs_semester_kurs_key));

        // Entries and stored values are the same strings, so the stored field is the field name
        // itself.
        String[] fachrichtungenArray = new String[this.availableFachrichtungen.size()];
        fachrichtungenArray = this.availableFachrichtungen.toArray(fachrichtungenArray);
        pref_fachrichtung.setEntries(fachrichtungenArray);
        pref_fachrichtung.setEntryValues(fachrichtungenArray);

        // A stored matriculation number other than "n/a" or "" unlocks the field choice.
        if (!this.matrikelNr.equals("n/a") && !this.matrikelNr.equals("")) {
            pref_fachrichtung.setEnabled(true);
        }
        // A stored field unlocks the course choice and loads that field's courses; if the name is
        // not in the fetched list, fillKursSemesterPreference disables the course choice again.
        if (!this.fachrichtung.equals("n/a") && !this.fachrichtung.equals("")) {
            pref_semesterKurs.setEnabled(true);
            this.fillKursSemesterPreference(pref_semesterKurs, this.fachrichtung);
        }

        pref_matrikel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                // A non-empty number unlocks the field choice and, when a field was already
                // chosen, the course choice with that field's courses; clearing the number locks
                // both.
                if (!newValue.equals("")) {
                    pref_fachrichtung.setEnabled(true);

                    if (!GeneralPreferences.this.tempFachrichtung.equals("n/a")
                            && !GeneralPreferences.this.tempFachrichtung.equals("")) {
                        pref_semesterKurs.setEnabled(true);
                        GeneralPreferences.this.fillKursSemesterPreference(pref_semesterKurs,
                                GeneralPreferences.this.tempFachrichtung);
                    }
                } else {
                    pref_fachrichtung.setEnabled(false);
                    pref_semesterKurs.setEnabled(false);
                }
                return true;
            }
        });

        pref_fachrichtung.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                // newValue is the chosen field name. Its position in availableFachrichtungen is
                // stored as a string, e.g. choosing the third listed field stores "2"; an empty
                // value stores "-1".
                if (!newValue.equals("")) {
                    pref_semesterKurs.setEnabled(true);

                    final String selectedFachrichtung = (String) newValue;

                    GeneralPreferences.this.fillKursSemesterPreference(pref_semesterKurs, selectedFachrichtung);

                    GeneralPreferences.this.prefs
                            .edit()
                            .putString(
                                    GeneralPreferences.this.getString(R.string.prefs_fachrichtung_num_key),
                                    String.valueOf(GeneralPreferences.this.availableFachrichtungen
                                            .indexOf(selectedFachrichtung))).apply();
                } else {
                    pref_semesterKurs.setEnabled(false);

                    GeneralPreferences.this.prefs
                            .edit()
                            .putString(GeneralPreferences.this.getString(R.string.prefs_fachrichtung_num_key),
                                    String.valueOf(-1)).apply();
                }
                // Choosing a different field removes the stored course and shows "n/a", because
                // the old course belongs to the old field's list; re-choosing the same field keeps
                // it.
                if (!GeneralPreferences.this.tempFachrichtung.equals(newValue)) {
                    final SharedPreferences.Editor edit = GeneralPreferences.this.prefs.edit();
                    edit.remove(GeneralPreferences.this.getString(R.string.prefs_semester_kurs_key));
                    edit.apply();
                    pref_semesterKurs.setValue("n/a");
                }

                // Recorded after the comparison above, so that comparison always sees the previous
                // field.
                GeneralPreferences.this.tempFachrichtung = String.valueOf(newValue);

                return true;
            }
        });

        pref_semesterKurs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {

                // The field index written by the field listener picks which course list to search;
                // a missing key reads as "-1".
                final String fachrichtungNumString = GeneralPreferences.this.prefs.getString(GeneralPreferences.this
                        .getString(R.string.prefs_fachrichtung_num_key), "-1");

                try {
                    final int fachrichtungIndex = Integer.parseInt(fachrichtungNumString);

                    // The course index is its position within the chosen field's list, e.g. course
                    // "B" in field 0 whose list is [A, B] stores "1". An empty course or a field
                    // index below 0 disables the course choice and stores "-1".
                    if (!newValue.equals("") && fachrichtungIndex >= 0) {
                        final String selectedSemesterKurs = (String) newValue;

                        GeneralPreferences.this.prefs
                                .edit()
                                .putString(
                                        GeneralPreferences.this.getString(R.string.prefs_semester_kurs_num_key),
                                        String.valueOf(GeneralPreferences.this.availableSemesterKurse.get(
                                                fachrichtungIndex).indexOf(selectedSemesterKurs))).apply();
                    } else {
                        pref_semesterKurs.setEnabled(false);

                        GeneralPreferences.this.prefs
                                .edit()
                                .putString(GeneralPreferences.this.getString(R.string.prefs_semester_kurs_num_key),
                                        String.valueOf(-1)).apply();
                    }
                } catch (final NumberFormatException e) {
                    // An index string that is not a number removes both index keys instead of
                    // storing a value.
                    GeneralPreferences.this.prefs
                            .edit()
                            .remove(GeneralPreferences.this.getString(R.string.prefs_semester_kurs_num_key))
                            .remove(GeneralPreferences.this.getString(R.string.prefs_fachrichtung_num_key)).apply();
                }

                return true;
            }
        });
    }

    /**
     * Loads the course list that shares the field's position, using the course names as both
     * entries and values. A field name missing from the list disables the course choice and leaves
     * its entries as they were.
     */
    private void fillKursSemesterPreference(final ListPreference pref_semesterKurs, final String selectedFachrichtung) {

        final int index = this.availableFachrichtungen.indexOf(selectedFachrichtung);

        if (index == -1) {
            pref_semesterKurs.setEnabled(false);
        } else {
            final List<String> kurse = this.availableSemesterKurse.get(index);

            String[] semesterKurse = new String[kurse.size()];
            semesterKurse = kurse.toArray(semesterKurse);
            pref_semesterKurs.setEntries(semesterKurse);
            pref_semesterKurs.setEntryValues(semesterKurse);
        }
    }

    /**
     * Shows when the timetable was last updated by the user, from a millisecond timestamp.
     */
    private void initLastUpdated() {

        final String lastUpdatedKey = this.getString(R.string.prefs_lastUpdated_user);

        final long lastUpdated = this.prefs.getLong(lastUpdatedKey, -1);

        final Preference pref_lastUpdated = this.findPreference(this.getString(R.string.prefs_lastUpdated));

        // Zero, a negative value or a missing key (read as -1) shows the "never" text.
        if (lastUpdated <= 0) {
            pref_lastUpdated.setSummary(this.getString(R.string.text_prefs_lastUpdated_never));
        } else {
            // Formatted in the device's default time zone as day, month and four-digit year, then
            // 24-hour time with seconds.
            final SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            pref_lastUpdated.setSummary(df.format(new Date(lastUpdated)));
        }
    }

    @Override
    public void onPause() {

        // Uses the same "n/a" default as onCreate, so a key missing both times counts as
        // unchanged.
        this.kursSemesterNeu = this.prefs.getString(this.getString(R.string.prefs_semester_kurs_key), "n/a");
        this.fachrichtungNeu = this.prefs.getString(this.getString(R.string.prefs_fachrichtungKey), "n/a");
        this.matrikelNrNeu = this.prefs.getString(this.getString(R.string.prefs_matrikelNrKey), "n/a");

        // A change in any of the three values counts, but reload and upload run only when both
        // field and course are set. For example, a new matriculation number with field and course
        // still stored triggers them, while a change of field whose course was removed does not.
        if (!this.kursSemesterNeu.equals(this.kursSemester) || !this.fachrichtungNeu.equals(this.fachrichtung)
                || !this.matrikelNrNeu.equals(this.matrikelNr)) {
            if (!this.kursSemesterNeu.equals("n/a") && !this.fachrichtungNeu.equals("n/a")) {
                DataHolder.getInstance().requestReload();
                StartUpChecker.forceUpload(this.getActivity());
            }
        }

        super.onPause();
    }

    /**
     * Downloads and parses the timetable page on a background thread. Being static, it reaches the
     * fragment only through the callback.
     */
    private static final class FetchAvailableTimetablesTask extends AsyncTask<Void, Void, Void> {

        private static final String URL = "http://moodle.hwr-berlin.de/fb2-stundenplan/stundenplan.php";

        /**
         * Captures everything between "var kurse =" and the next semicolon.
         */
        private static final Pattern PATTERN = Pattern.compile("var kurse =([^;]*);");

        /**
         * Filled by doInBackground and passed to the callback in onPostExecute, after the
         * background step has finished.
         */
        private final List<String> fetchedFachrichtungen = new ArrayList<>();

        private final List<List<String>> fetchedSemesterKurse = new ArrayList<>();

        private final FetchTimetableCallback callback;

        private final OkHttpClient okHttpClient;

        /**
         * Created with the given context in the constructor, shown in onPreExecute and released in
         * onPostExecute.
         */
        private ProgressDialog progressDialog;

        public FetchAvailableTimetablesTask(final Context context, final SharedPreferences prefs,
                final FetchTimetableCallback callback) {
            this.callback = callback;
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage("Aktualisiere verfügbare Stundenpläne ...");

            this.okHttpClient = new OkHttpClient();

            // When the proxy flag is set, requests go through an HTTP proxy built from the stored
            // host and port, with "localhost" and "8080" as defaults.
            if (prefs.getBoolean(context.getString(R.string.prefs_proxyFlagKey), false)) {
                final String host = prefs.getString(context.getString(R.string.prefs_proxyKey), "localhost");
                final int port = Integer.parseInt(prefs.getString(context.getString(R.string.prefs_proxyPortKey),
                        "8080"));
                final InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                final Proxy proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
                this.okHttpClient.setProxy(proxy);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            final Request request = new Request.Builder().url(URL).build();

            try {
                // Blocking call; allowed here because doInBackground runs off the UI thread.
                final Response response = this.okHttpClient.newCall(request).execute();

                final String content = response.body().string();

                final Document document = Jsoup.parse(content);
                // Only the option elements of the first element whose action attribute equals
                // "stundenplan.php" are read; if none matches, eq(0) yields an empty set and no
                // fields are added.
                final Elements fachrichtungOptions = document.getElementsByAttributeValue("action", "stundenplan.php").eq(0)
                        .select("option");
                for (final Element element : fachrichtungOptions) {
                    final String text = element.ownText();
                    // The two listed option texts, compared ignoring case, are skipped; every
                    // other option text is kept as a field name, in page order.
                    if (!"Fachrichtung wählen".equalsIgnoreCase(text) && !"Kurs Wählen".equalsIgnoreCase(text)) {
                        this.fetchedFachrichtungen.add(text);
                    }
                }

                // The course array is read from the last script tag only; a page without one gives
                // an empty string and no match.
                final Element lastScript = document.getElementsByTag("script").last();
                final String script = lastScript == null ? "" : lastScript.data().trim();

                final Matcher matcher = PATTERN.matcher(script);
                if (matcher.find()) {
                    // group(0) is the whole match; replacing the pattern with group 1 leaves only
                    // the array text after the equals sign.
                    final String kurseString = matcher.group(0).replaceAll(PATTERN.pattern(), "$1");
                    // Splitting at "]],[[" gives one piece per field. For example,
                    // [[["A.html","B.html"]],[["C.html"]]] splits into [[["A.html","B.html" and
                    // "C.html"]]]. Stripping brackets and quotes, splitting at commas and dropping
                    // ".html" then yields [A, B] and [C].
                    final String[] kurse = kurseString.split("]],\\[\\[");
                    for (final String semesterKurs : kurse) {
                        final List<String> kurseList = new ArrayList<>();
                        for (final String kursName : semesterKurs.replace("[", "").replace("]", "").replace("\"", "")
                                .split(",")) {
                            kurseList.add(kursName.replace(".html", ""));
                        }
                        this.fetchedSemesterKurse.add(kurseList);
                    }
                }
            } catch (final IOException e) {
                // on failure the lists fetched so far are passed on
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            // Runs on the UI thread, so the dialog can be dismissed and the callback can touch
            // preferences. A dialog whose window went with its activity is left alone.
            if (this.progressDialog.getWindow().getDecorView().getParent() != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;

            this.callback.onTimetableFetched(this.fetchedFachrichtungen, this.fetchedSemesterKurse);

            super.onPostExecute(aVoid);
        }

        /**
         * Receives both lists on the UI thread; they may be empty when the download or parsing
         * found nothing.
         */
        public interface FetchTimetableCallback {

            void onTimetableFetched(final List<String> fachrichtungen, final List<List<String>> semesterKurse);
        }
    }
}
