/*
 * Password-generator tab. The user picks an alphabet from the spinner, a length, character groups
 * and an optional prefix and suffix. The generate button builds a character pool in buildCharset,
 * then fills three rows with separate generatePassword results. Each copy button validates the
 * form again and puts its row's text on the clipboard. The state shared between these steps is
 * charBuffer, charset and selectedLanguage, which only the spinner listener sets. The refresh menu
 * item recreates the view and clears the form.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import selvedor.routeadminwifipass.R;

public class ThirdTabFragment extends Fragment implements View.OnClickListener {
    Spinner languageSpinner;
    EditText passwordLength;
    CheckBox numbersCheckBox, upperCaseCheckBox, lowerCaseCheckBox, startWithCheckBox,
            endsWithCheckBox, specialCharactersCheckBox;
    EditText startWithEditText, endsWithEditText;
    TextView generateButton;
    TextView password1Text, password2Text, password3Text;
    LinearLayout password1Layout, password2Layout, password3Layout;
    TextView copyButton1, copyButton2, copyButton3;

    /**
     * These names fill the spinner, and buildCharset compares the chosen name to them by index, so
     * order and spelling must stay consistent.
     */
    private String[] languages = {"English", "Russian", "Turkish", "Arabic", "Hebrew"};
    private ArrayAdapter languageAdapter;

    /**
     * Reused by every buildCharset call, which empties it first so earlier pools don't pile up.
     */
    StringBuilder charBuffer = new StringBuilder();
    String charset, selectedLanguage;
    Activity activity;

      /**
       * Returns the inputs to a blank state. The password rows keep their visibility and only
       * their text is reset.
       */
      private void resetForm(){
        passwordLength.setText("");
        startWithEditText.setText("");
        endsWithEditText.setText("");

        // Toggling only checked boxes leaves all of them unchecked; unchecking the prefix and
        // suffix boxes also fires their listeners, which clear those fields.
        if (numbersCheckBox.isChecked()){numbersCheckBox.toggle();}
        if (upperCaseCheckBox.isChecked()){upperCaseCheckBox.toggle();}
        if (lowerCaseCheckBox.isChecked()){lowerCaseCheckBox.toggle();}
        if (startWithCheckBox.isChecked()){startWithCheckBox.toggle();}
        if (endsWithCheckBox.isChecked()){endsWithCheckBox.toggle();}
        if (specialCharactersCheckBox.isChecked()){specialCharactersCheckBox.toggle();}

        String emptyText = getString(R.string.empty_password_text);
        generateButton.setText(getString(R.string.generate_password_button));
        password1Text.setText(emptyText); password2Text.setText(emptyText); password3Text.setText(emptyText);
    }

    /**
     * Builds the pool from the checked groups in the order digits, upper case, lower case, then
     * special characters. For example, numbers plus English lower case give "1234567890abc…z", 36
     * characters.
     */
    private String buildCharset(String language) {

        if (charBuffer.length() > 0) { charBuffer.setLength(0); }

        String uppercaseString = null;
        String lowercaseString = null;

        // Both letter strings stay null when the name matches none of the five entries.
        if (language.equals(languages[0])) {
            uppercaseString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            lowercaseString = "abcdefghijklmnopqrstuvwxyz";

        } else if (language.equals(languages[1])) {
            uppercaseString = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
            lowercaseString = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";

        } else if (language.equals(languages[2])) {
            uppercaseString = "ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ";
            lowercaseString = "abcçdefgğhıijklmnoöprsştuüvyz";

        } else if (language.equals(languages[3])) {
            uppercaseString = "\u064a\u0648\u0647\u0634\u0633\u0642\u0641\u063a\u0639\u0636\u0635\u0646\u0645\u0644\u0643\u0638\u0637\u0632\u0631\u0630\u062f\u062e\u062d\u062c\u062b\u062a\u0628\u0627";
            lowercaseString = "\u064a\u0648\u0647\u0634\u0633\u0642\u0641\u063a\u0639\u0636\u0635\u0646\u0645\u0644\u0643\u0638\u0637\u0632\u0631\u0630\u062f\u062e\u062d\u062c\u062b\u062a\u0628\u0627";

        } else if (language.equals(languages[4])) {
            uppercaseString = "זוהדגבאחטיךכלםפףעסנןמץצקרשתװ";
            lowercaseString = "זוהדגבאחטיךכלםפףעסנןמץצקרשתװ";

        }

        if (numbersCheckBox.isChecked() || upperCaseCheckBox.isChecked() || lowerCaseCheckBox.isChecked()) {

            if (numbersCheckBox.isChecked()) { charBuffer.append("1234567890"); }
            if (upperCaseCheckBox.isChecked()) { charBuffer.append(uppercaseString); }
            if (lowerCaseCheckBox.isChecked()) { charBuffer.append(lowercaseString); }

        } else if (!specialCharactersCheckBox.isChecked()) {
            // "null" marks that no character group was selected, special characters included
            charBuffer.append("null");
        }
        // Special characters alone make a pool of their own, with no marker in it.
        if (specialCharactersCheckBox.isChecked()) { charBuffer.append("\" !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~\""); }

        return charBuffer.toString();
    }


    private void copyToClipboard(TextView passwordTextName){

        String pleaseSelectMessage = getString(R.string.pleaseSelectMsg);
        String copied = getString(R.string.copiedToClipboard);

        charset = buildCharset(selectedLanguage);
        // Checks the current form, not the shown password, so copying is refused if the groups
        // were unchecked or the length cleared after generating.
        if (charset.equals("null") || (passwordLength.getText().toString().equals(""))) {
            showToast(pleaseSelectMessage);

        } else {
            ClipboardManager clipboard = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is the clip's description; the copied text is whatever the row shows right
            // now.
            ClipData clip = ClipData.newPlainText("Copy Password", passwordTextName.getText().toString());
            if (clipboard != null && clip != null) {
                clipboard.setPrimaryClip(clip);
                showToast(copied);
            }
        }
    }


    final long timeoutMillis = 120000;



    /**
     * Result is prefix, then random part, then suffix. Prefix and suffix lengths count only when
     * their boxes are checked, as the text itself does.
     */
    private String generatePassword(String charset) {
        String pleaseSelectMessage = getString(R.string.pleaseSelectMsg);


        String startString = startWithEditText.getText().toString().replaceAll("", "");
        // An unchecked box counts as length 0 even when its field holds text.
        int startLength = startWithCheckBox.isChecked() ? startString.length() : 0;
        String endString = endsWithEditText.getText().toString().replaceAll("", "");
        int endLength = endsWithCheckBox.isChecked() ? endString.length() : 0;
        char[] tempChars = charset.toCharArray();

        String length = passwordLength.getText().toString().replaceAll("", "");
        int intLength;
        try {
            intLength = Integer.parseInt(length);
        } catch (NumberFormatException e) {
            // Too many digits for an int: refused like a length of 1 or less.
            intLength = 0;
        }
        int finalLength = 0;
        // A length of 0 or 1 shows the warning but carries on, with finalLength still 0.
        if (intLength <= 1) {
            showToast(pleaseSelectMessage);
        } else {
            // leave room for the prefix and suffix; if they don't fit, extend instead
            finalLength = intLength - startLength - endLength;
            if (finalLength < 1) {
                finalLength = intLength + startLength + endLength;
            } else {
                finalLength = intLength - startLength - endLength;
            }
        }


        // tempChars is the pool from buildCharset, so only characters from the chosen groups
        // appear in the random part.
        String pass = RandomStrings.generateRandomString(finalLength, tempChars);

        if (startWithCheckBox.isChecked()) {
            // Tests the raw field text; the box must also be checked, matching how startLength was
            // counted.
            if (!startWithEditText.getText().toString().equals(""))
                pass = startString + pass;
        }
        if (endsWithCheckBox.isChecked()) {
            if (!endsWithEditText.getText().toString().equals(""))
                pass += endString;
        }


        return pass;
    }




    private void bindViews(View view) {
        languageSpinner = view.findViewById(R.id.languages_spinner);
        passwordLength = view.findViewById(R.id.password_length);

        numbersCheckBox = view.findViewById(R.id.numbersCheckBox);
        upperCaseCheckBox = view.findViewById(R.id.upperCaseCheckBox);
        lowerCaseCheckBox = view.findViewById(R.id.lowerCaseCheckBox);
        startWithCheckBox = view.findViewById(R.id.startWithCheckBox);
        startWithEditText = view.findViewById(R.id.startWithEditText);
        endsWithCheckBox = view.findViewById(R.id.endsWithCheckBox);
        endsWithEditText = view.findViewById(R.id.endsWithEditText);
        specialCharactersCheckBox = view.findViewById(R.id.specialCharactersCheckBox);
        generateButton = view.findViewById(R.id.generateButton);
        password1Text = view.findViewById(R.id.password1);
        password2Text = view.findViewById(R.id.password2);
        password3Text = view.findViewById(R.id.password3);
        copyButton1 = view.findViewById(R.id.copyPassword_1);
        copyButton2 = view.findViewById(R.id.copyPassword_2);
        copyButton3 = view.findViewById(R.id.copyPassword_3);

        password1Layout = view.findViewById(R.id.password_1_layout);
        password2Layout = view.findViewById(R.id.password_2_layout);
        password3Layout = view.findViewById(R.id.password_3_layout);

        // Unchecking a prefix or suffix box wipes its text, so rechecking it starts from an empty
        // field.
        startWithCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    startWithEditText.setText("");
                }
            }
        });

        endsWithCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    endsWithEditText.setText("");
                }
            }
        });

    }


    @SuppressLint("WrongConstant")
    private void showToast(String message) {
        // Uses the fragment's context, so this runs only while the fragment is attached.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        String newMessage = getString(R.string.re_generate_password_button);
        String pleaseSelectMessage = getString(R.string.pleaseSelectMsg);

        switch (v.getId()) {
            case R.id.generateButton:

                // Rebuilt on every click so the pool follows the boxes as they are now; "null" or
                // an empty length stops generation.
                charset = buildCharset(selectedLanguage);
                if (charset.equals("null") || (passwordLength.getText().toString().equals(""))) {
                    showToast(pleaseSelectMessage);
                } else {
                    // The button then offers to regenerate, and the three rows become visible with
                    // fresh passwords.
                    generateButton.setText(newMessage);
                    password1Layout.setVisibility(View.VISIBLE);
                    password2Layout.setVisibility(View.VISIBLE);
                    password3Layout.setVisibility(View.VISIBLE);

                    // Each call draws separately, so the three rows normally differ.
                    password1Text.setText(generatePassword(charset));
                    password2Text.setText(generatePassword(charset));
                    password3Text.setText(generatePassword(charset));

                    break;
                }

                break;

            case R.id.copyPassword_1:
                copyToClipboard(password1Text);
                break;

            case R.id.copyPassword_2:
                copyToClipboard(password2Text);
                break;

            case R.id.copyPassword_3:
                copyToClipboard(password3Text);
                break;
        }

    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this the refresh item from R.menu.menu would not show for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.password_activity, container, false);
        bindViews(view);
        activity = getActivity();

        // Backed by languages, so the spinner positions match the indices buildCharset tests.
        languageAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The only place selectedLanguage is set; buildCharset needs it to be non-null.
                selectedLanguage = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        generateButton.setOnClickListener(this);
        copyButton1.setOnClickListener(this);
        copyButton2.setOnClickListener(this);
        copyButton3.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh_btn_favorite:
                reloadFragment();
                break;

            default:
                break;
        }

        // Returns false even after handling refresh, so other handlers still see the selection.
        return false;
    }

    public void reloadFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // commit only schedules the detach and attach, so resetForm runs at once on the
            // currently bound views, before they are rebuilt.
            fm.beginTransaction().detach(ThirdTabFragment.this).attach(ThirdTabFragment.this).commit();
            resetForm();

        }
    }
}
