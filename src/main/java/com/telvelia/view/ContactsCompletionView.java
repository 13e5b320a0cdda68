package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telvelia.app.Person;
import com.tokenautocomplete.TokenCompleteTextView;

/** Account field that turns each entered address into a token showing that address. */
public class ContactsCompletionView extends TokenCompleteTextView<Person> {

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Person person) {
        TextView view = new TextView(getContext());
        view.setText(person.getEmail());
        return view;
    }

    @Override
    protected Person defaultObject(String completionText) {
        int at = completionText.indexOf('@');
        return new Person(at > 0 ? completionText.substring(0, at) : completionText, completionText);
    }
}
