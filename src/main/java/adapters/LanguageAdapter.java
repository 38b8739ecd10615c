package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanvozo.lockvideos.R;

import model.Language;

import java.util.List;

/**
 * Shows each language by its name, in the spinner and in its dropdown.
 */
public class LanguageAdapter extends ArrayAdapter<Language> {
    public LanguageAdapter(Context context, int resource, List<Language> languages) {
        super(context, R.layout.spinner_item, languages);
        setDropDownViewResource(R.layout.spinner_dropdown_item);
    }
}
