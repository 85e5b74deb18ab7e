/*
 * Hosts the home screen and passes the search field's text on to it. onCreate inflates the layout,
 * puts a new HomeFragment in the container and keeps it as the BookSearched receiver. Each later
 * text change then calls resetSearch when the trimmed text is empty, and onBookSearched with the
 * untrimmed text otherwise.
 */
package com.quatero.indianhistorynotes.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.databinding.ActivityMainBinding;
import com.quatero.indianhistorynotes.fragments.HomeFragment;

public class MainActivity extends AppCompatActivity {

    ActivityMainBinding binding;
    BookSearched bookSearched;

    // the screen shown in the container hears what is typed into the search field
    public interface BookSearched {
        void onBookSearched(String text);

        void resetSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        HomeFragment homeFragment = HomeFragment.newInstance();
        // Set before the watcher below is attached, because the watcher calls the receiver with no
        // null check and would throw without it.
        bookSearched = homeFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();

        binding.contentMain.searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input such as "   " counts as cleared and resets the list; any
                // other text is passed on as typed, surrounding spaces included.
                if (s.toString().trim().isEmpty()) {
                    bookSearched.resetSearch();
                } else {
                    bookSearched.onBookSearched(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
}
