#!/usr/bin/env python3
"""Stand-in for the login/marketing REST server the clients talk to (its REST API, OAuth token
endpoint and sign-in). In memory; answers each path the clients call from what the request holds.

python3 stubs/server.py --port 8080 --login-app APP:SECRET --account ACCOUNT:KEY \
    --user ann@example.com:pw --campaign 7 [--token-lifetime SECONDS]

Prints "listening on http://127.0.0.1:PORT" once it serves (port 0 picks a free one).
GET /stub/state shows what arrived: campaign registrations, reset emails, devices.
"""
import argparse, base64, itertools, json, re, secrets, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

args = None
users, user_tokens, refresh_tokens, app_tokens, identities = {}, {}, {}, set(), {}
devices, registrations, reset_emails = {}, [], []
PROVIDERS = {"facebook", "twitter", "linkedin", "gplus"}
user_ids = itertools.count(1)


class Refused(Exception):
    def __init__(self, status, error, headers=None):
        self.status, self.error, self.headers = status, error, headers or {}


def add_user(email=None, username=None, password=None):
    uid = next(user_ids)
    users[uid] = {"id": uid, "email_address": email, "username": username, "password": password,
                  "data": {}, "updated_at": time.time()}
    return users[uid]


def find_user(uid):
    user = users.get(int(uid)) if str(uid).isdigit() else None
    if not user:
        raise Refused(404, "unknown user")
    return user


def user_token(user):
    token, refresh = secrets.token_hex(16), secrets.token_hex(16)
    user_tokens[token] = (user["id"], time.time() + args.token_lifetime)
    refresh_tokens[refresh] = user["id"]
    return {"access_token": token, "refresh_token": refresh, "token_type": "bearer",
            "expires_in": args.token_lifetime}


def public(user):
    return {"id": user["id"], "email_address": user["email_address"], "username": user["username"]}


def only(obj, query):
    fields = query.get("fields", [None])[0]
    return {k: v for k, v in obj.items() if not fields or k in fields.split(",")}


def timestamp(seconds):
    return time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(seconds))


class Handler(BaseHTTPRequestHandler):
    def basic(self, expected):
        header = self.headers.get("Authorization", "")
        if header != "Basic " + base64.b64encode(expected.encode()).decode():
            raise Refused(401, "invalid_client", {"WWW-Authenticate": 'Basic realm="api"'})

    def bearer(self, app=False):
        token = self.headers.get("Authorization", "")[len("Bearer "):]
        if app:
            if token not in app_tokens:
                raise Refused(401, "invalid_token", {"WWW-Authenticate": 'Bearer error="invalid_token"'})
            return None
        uid, expires = user_tokens.get(token, (None, 0))
        if uid is None or uid not in users:
            raise Refused(401, "invalid_token", {"WWW-Authenticate": 'Bearer error="invalid_token"'})
        if time.time() > expires:
            raise Refused(401, "invalid_token", {"WWW-Authenticate":
                          'Bearer error="invalid_token", error_description="the access token is expired"'})
        return users[uid]

    def body(self, root=None):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if self.headers.get("Content-Type", "").startswith("application/x-www-form-urlencoded"):
            return {k: v[0] for k, v in parse_qs(raw).items()}
        data = json.loads(raw) if raw else {}
        return data.get(root, {}) if root else data

    def token(self):
        self.basic(args.login_app)
        form = self.body()
        grant = form.get("grant_type")
        if grant == "client_credentials":
            token = secrets.token_hex(16)
            app_tokens.add(token)
            return {"access_token": token, "token_type": "bearer"}
        if grant == "password":
            for user in users.values():
                named = (form.get("email_address") or form.get("username")) and \
                    form.get("email_address", user["email_address"]) == user["email_address"] and \
                    form.get("username", user["username"]) == user["username"]
                if named and user["password"] == form.get("password"):
                    return user_token(user)
            raise Refused(400, "invalid_grant")
        if grant == "refresh_token":
            uid = refresh_tokens.pop(form.get("refresh_token"), None)
            if uid not in users:
                raise Refused(400, "invalid_grant")
            return user_token(users[uid])
        if grant == "provider_credentials":
            provider, access_token = form.get("provider"), form.get("access_token")
            if provider not in PROVIDERS or not access_token:
                raise Refused(400, "invalid_grant")
            key = (provider, access_token, form.get("access_secret"))
            if identities.get(key) not in users:
                identities[key] = add_user()["id"]
            return user_token(users[identities[key]])
        raise Refused(400, "unsupported_grant_type")

    def route(self, method, path, query):
        if path == "/v2/marketing/oauth/token" and method == "POST":
            return self.token()
        if path == "/stub/state":
            return {"registrations": registrations, "reset_emails": reset_emails,
                    "devices": list(devices.values())}
        m = re.fullmatch(r"/v1/marketing/login/users/(\w+)(/profile|/token|/move_to/(\w+))?", path)
        if m:
            self.basic(args.account)
            user = find_user(m[1])
            if m[2] is None and method == "GET":
                return only(public(user), query)
            if m[2] == "/profile" and method == "GET":
                if query.get("refresh") == ["true"]:
                    user["updated_at"] = time.time()
                profile = {"email_address": user["email_address"], "updated_at": timestamp(user["updated_at"])}
                return only(profile, query)
            if m[2] == "/token" and method == "PUT":
                return user_token(user)
            if m[3] and method == "PUT":
                target = find_user(m[3])
                target["data"] = {**user["data"], **target["data"]}
                for key, uid in identities.items():
                    if uid == user["id"]:
                        identities[key] = target["id"]
                del users[user["id"]]
                return public(target)
        m = re.fullmatch(r"/v1/marketing/campaigns/(\d+)/registrations", path)
        if m and method == "POST":
            self.basic(args.account)
            if int(m[1]) not in args.campaign:
                raise Refused(404, "unknown campaign")
            registrations.append({"campaign_id": int(m[1]), "body": self.body()})
            return {}
        m = re.fullmatch(r"/v(1|2)/marketing/(?:push_notifications|oauth)/devices(?:/([\w-]+)/(link_to/(\w+)|link))?", path)
        if m:
            if m[2] is None and method == "POST":
                self.bearer(app=True)
                device = {"id": secrets.token_hex(8), "registration_id": self.body("device").get("registration_id"),
                          "user_id": None}
                if not device["registration_id"]:
                    raise Refused(422, "registration_id missing")
                devices[device["id"]] = device
                return device
            if m[2] and method == "PUT":
                if m[1] == "1":
                    self.bearer(app=True)
                    user = find_user(m[4])
                else:
                    user = self.bearer()
                if m[2] not in devices:
                    raise Refused(404, "unknown device")
                devices[m[2]]["user_id"] = user["id"]
                return devices[m[2]]
        if path == "/v2/marketing/oauth/users" and method == "POST":
            self.bearer(app=True)
            attributes = self.body("user")
            email, username = attributes.get("email_address"), attributes.get("username")
            if not (email or username) or not attributes.get("password"):
                raise Refused(422, "email_address or username, and password, are required")
            if any((email and u["email_address"] == email) or (username and u["username"] == username)
                   for u in users.values()):
                raise Refused(422, "already taken")
            return public(add_user(email, username, attributes["password"]))
        if path == "/v2/marketing/oauth/users/reset_password_email" and method == "POST":
            self.bearer(app=True)
            email = self.body("reset_password_email").get("email_address")
            if not any(u["email_address"] == email for u in users.values()):
                raise Refused(404, "unknown email address")
            reset_emails.append(email)
            return {}
        if path == "/v2/marketing/oauth/users/me" and method == "GET":
            return only(public(self.bearer()), query)
        if path == "/v2/marketing/oauth/user_data":
            user = self.bearer()
            if method == "PUT":
                user["data"].update({k: str(v) for k, v in self.body("user_data").items()})
            return user["data"]
        raise Refused(404, "no such path")

    def handle_any(self):
        url = urlsplit(self.path)
        try:
            status, headers, answer = 200, {}, self.route(self.command, url.path, parse_qs(url.query))
        except Refused as refused:
            status, headers, answer = refused.status, refused.headers, {"error": refused.error}
        data = json.dumps(answer).encode()
        self.send_response(status)
        for name, value in headers.items():
            self.send_header(name, value)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = handle_any


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--login-app", required=True, help="LOGIN_APP_ID:CLIENT_SECRET")
    parser.add_argument("--account", required=True, help="ACCOUNT_ID:ACCOUNT_KEY")
    parser.add_argument("--user", action="append", default=[], help="EMAIL_OR_USERNAME:PASSWORD")
    parser.add_argument("--campaign", type=int, action="append", default=[])
    parser.add_argument("--token-lifetime", type=float, default=3600)
    args = parser.parse_args()
    for entry in args.user:
        name, password = entry.split(":", 1)
        add_user(name if "@" in name else None, None if "@" in name else name, password)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
