/*
 * Token field over Person objects: each token view is inflated from contact_token and shows the
 * person's email, and free text the user types becomes a Person through defaultObject.
 */
package com.telvelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelia.app.Person;
import com.tokenautocomplete.TokenCompleteTextView;

import telvelia.iviewer2.app.R;

/** Account field that turns each entered address into a token (a TokenLayout) showing that address. */
public class ContactsCompletionView extends TokenCompleteTextView<Person> {

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Person person) {
        View token = LayoutInflater.from(getContext()).inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView) token.findViewById(R.id.name)).setText(person.getEmail());
        return token;
    }

    @Override
    protected Person defaultObject(String completionText) {
        int at = completionText.indexOf('@');
        // The part before '@' becomes the name, so "user@host" gives "user"; text without '@', or
        // starting with it, uses the whole text.
        return new Person(at > 0 ? completionText.substring(0, at) : completionText, completionText);
    }
}
