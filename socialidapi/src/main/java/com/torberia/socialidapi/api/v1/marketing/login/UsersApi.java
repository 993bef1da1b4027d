/*
 * Reads and changes marketing login users: it fetches one user or that user's person profile, puts
 * a token for a user, and moves one user to another. Every request method first calls verify on
 * the account authorization strategy. It then builds a member URL from a fresh endpoint builder,
 * the user id and an optional suffix and query, and sends it through the inherited mApi. The two
 * read methods turn the response into a model with a builder. The authorization is supplied
 * through the chainable setter.
 */
package com.torberia.socialidapi.api.v1.marketing.login;

import com.torberia.socialidapi.api.BaseApi;
import com.torberia.socialidapi.api.authorization.AccountAuthorizable;
import com.torberia.socialidapi.api.authorization.AccountAuthorization;
import com.torberia.socialidapi.api.authorization.AccountAuthorizationStrategy;
import com.torberia.socialidapi.builders.marketing.database.PersonProfileBuilder;
import com.torberia.socialidapi.builders.marketing.login.UserBuilder;
import com.torberia.socialidapi.exceptions.SocialIdApiException;
import com.torberia.socialidapi.models.marketing.database.PersonProfile;
import com.torberia.socialidapi.models.marketing.login.User;
import com.torberia.socialidapi.rest.Response;
import com.torberia.socialidapi.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersApi extends BaseApi implements AccountAuthorizable {
    private static final String sEndpoint = "/v1/marketing/login/users";

    private AccountAuthorization mAccountAuthorization;
    private AccountAuthorizationStrategy mAccountAuthStrategy = new AccountAuthorizationStrategy(this);

    public User show(int loginUserId,
                     List<String> fields) throws IOException, SocialIdApiException {
        mAccountAuthStrategy.verify();

        Map<String, String> query = new HashMap<>();
        String fieldsQueryValue = Util.join(fields, ',');
        // The fields key is added only when the joined text is non-empty, so an empty selection
        // sends no fields parameter at all.
        if (!fieldsQueryValue.isEmpty()) {
            query.put("fields", fieldsQueryValue);
        }
        Response response = mApi.get(memberUrl(endpointBuilder(), null, loginUserId, query), null);
        return new UserBuilder().buildModel(response);
    }

    public PersonProfile profile(int loginUserId,
                                 List<String> fields,
                                 boolean refresh) throws IOException, SocialIdApiException {
        mAccountAuthStrategy.verify();

        Map<String, String> query = new HashMap<>();
        // refresh is always sent, as the text "true" or "false".
        query.put("refresh", String.valueOf(refresh));

        // A null or empty list leaves out fields; otherwise the names are joined with commas, e.g.
        // [name, email] gives "name,email", and the flag keeps a comma from preceding the first
        // name.
        if (fields != null && !fields.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            boolean isFirstExecuted = false;

            for (String field : fields) {
                if (!isFirstExecuted) {
                    isFirstExecuted = true;
                } else {
                    stringBuilder.append(',');
                }
                stringBuilder.append(field);
            }
            query.put("fields", stringBuilder.toString());
        }

        Response response = mApi.get(memberUrl(endpointBuilder(), "/profile", loginUserId, query), null);
        return new PersonProfileBuilder().buildModel(response);
    }

    public void token(int loginUserId) throws IOException, SocialIdApiException {
        mAccountAuthStrategy.verify();

        // A PUT with no query and no body; the user id goes in the member position and "/token" is
        // the suffix.
        mApi.putJson(memberUrl(endpointBuilder(), "/token", loginUserId, null), null, null);
    }

    public void moveTo(int fromLoginUserId, int toLoginUserId) throws IOException, SocialIdApiException {
        mAccountAuthStrategy.verify();

        // The target id is built into the suffix and the source id is the member id, so moveTo(5,
        // 9) asks memberUrl for member 5 with suffix "/move_to/9".
        mApi.putJson(memberUrl(endpointBuilder(), "/move_to/" + toLoginUserId, fromLoginUserId, null), null, null);
    }

    public AccountAuthorization getAccountAuthorization() {
        return mAccountAuthorization;
    }

    /**
     * Returns this for chaining, e.g. new UsersApi().setAccountAuthorization(auth).show(7,
     * fields).
     */
    public UsersApi setAccountAuthorization(AccountAuthorization accountAuthorization) {
        mAccountAuthorization = accountAuthorization;
        return this;
    }

    private StringBuilder endpointBuilder() {
        return new StringBuilder(sEndpoint);
    }
}
