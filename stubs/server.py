#!/usr/bin/env python3
"""Stand-in for the login/marketing REST server (REST API, OAuth token endpoint, sign-in), in memory.
Prints "listening on http://127.0.0.1:PORT" (--port 0 picks one). GET /stub/state shows what arrived."""
import argparse, base64, itertools, json, re, secrets, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

users, user_tokens, refresh_tokens, app_tokens, identities = {}, {}, {}, set(), {}
devices, registrations, reset_emails = {}, [], []
user_ids = itertools.count(1)
INVALID = 'Bearer error="invalid_token"'


class Refused(Exception):
    def __init__(self, status, error, authenticate=None):
        self.status, self.error, self.authenticate = status, error, authenticate


def add_user(email=None, username=None, password=None):
    uid = next(user_ids)
    users[uid] = {"id": uid, "email_address": email, "username": username, "password": password, "data": {}}
    return users[uid]


def find_user(uid):
    if not uid.isdigit() or int(uid) not in users:
        raise Refused(404, "unknown user")
    return users[int(uid)]


def user_token(user):
    token, refresh = secrets.token_hex(16), secrets.token_hex(16)
    user_tokens[token] = (user["id"], time.time() + args.token_lifetime)
    refresh_tokens[refresh] = user["id"]
    return {"access_token": token, "refresh_token": refresh, "token_type": "bearer"}


def only(shown, query):
    fields = query.get("fields", [""])[0]
    return {k: v for k, v in shown.items() if not fields or k in fields.split(",")}


def public(user, query):
    return only({k: user[k] for k in ("id", "email_address", "username")}, query)


class Handler(BaseHTTPRequestHandler):
    def basic(self, expected):
        if self.headers.get("Authorization") != "Basic " + base64.b64encode(expected.encode()).decode():
            raise Refused(401, "invalid_client", 'Basic realm="api"')

    def bearer(self, app=False):
        token = self.headers.get("Authorization", "")[len("Bearer "):]
        if app and token not in app_tokens or not app and user_tokens.get(token, [0])[0] not in users:
            raise Refused(401, "invalid_token", INVALID)
        if not app and time.time() > user_tokens[token][1]:
            raise Refused(401, "invalid_token", INVALID + ', error_description="the access token is expired"')
        return None if app else users[user_tokens[token][0]]

    def body(self, root=None):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        if self.headers.get("Content-Type") == "application/x-www-form-urlencoded":
            return {k: v[0] for k, v in parse_qs(raw).items()}
        return json.loads(raw or "{}").get(root, {}) if root else json.loads(raw or "{}")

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
                if (form.get("email_address") or form.get("username")) and user["password"] == form.get("password") \
                        and all(form.get(k, user[k]) == user[k] for k in ("email_address", "username")):
                    return user_token(user)
        if grant == "refresh_token" and refresh_tokens.get(form.get("refresh_token")) in users:
            return user_token(users[refresh_tokens.pop(form["refresh_token"])])
        if grant == "provider_credentials" and form.get("provider") in ("facebook", "twitter", "linkedin", "gplus") \
                and form.get("access_token"):
            key = (form["provider"], form["access_token"], form.get("access_secret"))
            if identities.get(key) not in users:
                identities[key] = add_user()["id"]
            return user_token(users[identities[key]])
        raise Refused(400, "invalid_grant")

    def route(self, method, path, query):
        if path == "/v2/marketing/oauth/token" and method == "POST":
            return self.token()
        if path == "/stub/state":
            return {"registrations": registrations, "reset_emails": reset_emails, "devices": devices}
        m = re.fullmatch(r"/v1/marketing/login/users/(\w+)(/profile|/token|/move_to/(\w+))?", path)
        if m:
            self.basic(args.account)
            user = find_user(m[1])
            if m[2] is None and method == "GET":
                return public(user, query)
            if m[2] == "/profile" and method == "GET" and query.get("refresh"):
                return only({"email_address": user["email_address"]}, query)
            if m[2] == "/token" and method == "PUT":
                return user_token(user)
            if m[3] and method == "PUT":
                find_user(m[3])["data"].update(users.pop(user["id"])["data"])
                return {}
        m = re.fullmatch(r"/v1/marketing/campaigns/(\d+)/registrations", path)
        if m and method == "POST":
            self.basic(args.account)
            if int(m[1]) not in args.campaign:
                raise Refused(404, "unknown campaign")
            registrations.append({"campaign_id": int(m[1]), "body": self.body()})
            return {}
        m = re.fullmatch(r"/v(1|2)/marketing/(?:push_notifications|oauth)/devices(?:/(\w+)/(?:link_to/(\w+)|link))?", path)
        if m and m[2] is None and method == "POST":
            self.bearer(app=True)
            device = {"id": secrets.token_hex(8), "registration_id": self.body("device").get("registration_id")}
            devices[device["id"]] = device
            return device
        if m and method == "PUT":
            user = self.bearer(app=m[1] == "1") or find_user(m[3] or "")
            if m[2] not in devices:
                raise Refused(404, "unknown device")
            devices[m[2]]["user_id"] = user["id"]
            return devices[m[2]]
        if path == "/v2/marketing/oauth/users" and method == "POST":
            self.bearer(app=True)
            new = self.body("user")
            if not new.get("password") or not (new.get("email_address") or new.get("username")) or any(
                    new.get(k) and u[k] == new[k] for u in users.values() for k in ("email_address", "username")):
                raise Refused(422, "password and an email address or username not taken are needed")
            return public(add_user(new.get("email_address"), new.get("username"), new["password"]), {})
        if path == "/v2/marketing/oauth/users/reset_password_email" and method == "POST":
            self.bearer(app=True)
            email = self.body("reset_password_email").get("email_address")
            if not any(u["email_address"] == email for u in users.values()):
                raise Refused(404, "unknown email address")
            reset_emails.append(email)
            return {}
        if path == "/v2/marketing/oauth/users/me" and method == "GET":
            return public(self.bearer(), query)
        if path == "/v2/marketing/oauth/user_data":
            user = self.bearer()
            if method == "PUT":
                values = self.body("user_data")
                if not values:
                    raise Refused(422, "no values")
                user["data"].update({k: str(v) for k, v in values.items()})
            return user["data"]
        raise Refused(404, "no such path")

    def handle_any(self):
        url = urlsplit(self.path)
        try:
            status, authenticate, answer = 200, None, self.route(self.command, url.path, parse_qs(url.query))
        except Refused as refused:
            status, authenticate, answer = refused.status, refused.authenticate, {"error": refused.error}
        data = json.dumps(answer).encode()
        self.send_response(status)
        if authenticate:
            self.send_header("WWW-Authenticate", authenticate)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = handle_any


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--login-app", required=True, help="ID:CLIENT_SECRET")
    parser.add_argument("--account", required=True, help="ID:KEY")
    parser.add_argument("--user", action="append", default=[], help="EMAIL_OR_USERNAME:PASSWORD")
    parser.add_argument("--campaign", type=int, action="append", default=[])
    parser.add_argument("--token-lifetime", type=float, default=3600, help="seconds")
    args = parser.parse_args()
    for name, password in (entry.split(":", 1) for entry in args.user):
        add_user(*((name, None) if "@" in name else (None, name)), password)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
