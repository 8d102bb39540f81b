#!/usr/bin/env python3
"""Stand-in servers for the event app, started by stubs/start.sh.

http://localhost:8089 stands in for the event backend (APP_BASE_URL) and the update server
(UPDATE_SERVER_URL). It answers from data.json, read again on every request, serves files/ and
shows the AWS stand-ins' state as JSON at /_state.
https on port 443 answers by Host header (names in stubs/hosts) and stands in for AWS SNS (a server
that commands devices: endpoints, attributes, subscriptions; what a publish would deliver is logged
and recorded), AWS Cognito identity (a sign-in service: identities, OpenID tokens, temporary
credentials), AWS S3 (a working object store in stubs/run/s3/) and Google's instance-id lookup.
"""
import base64, datetime, email.utils, hashlib, hmac, json, mimetypes, os, re, secrets, ssl, sys, threading, time, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
RUN = os.path.join(os.path.dirname(HERE), 'run')
FILES = os.path.join(HERE, 'files')
S3_ROOT = os.path.join(RUN, 's3')
HTTP_PORT, HTTPS_PORT = 8089, 443

# Lists of the event backend: function name -> JSON key (the key the app's Parse* classes read).
LISTS = {'getActivities': 'activities', 'getSpeakers': 'speakers', 'getFloors': 'floors', 'getContacts': 'contacts',
         'getEventLocations': 'hotels', 'getRestaurants': 'restaurants', 'getTourGuide': 'tourGuide',
         'getMessages': 'messages'}
MONTHS = ['jan', 'feb', 'mar', 'apr', 'may', 'jun', 'jul', 'aug', 'sep', 'oct', 'nov', 'dec']
IDENTITY_ID = re.compile(r'[\w-]+:[0-9a-f-]+')
LOCK = threading.Lock()
SNS = {'endpoints': {}, 'subscriptions': {}, 'published': []}
TOPICS = set()          # topics that got a subscription (the data file's event topics are known too)
GUEST_IDENTITIES = set()  # Cognito identities made by GetId without logins


def load_secret():
    """The key that signs tokens; kept in stubs/run/ so tokens stay valid across restarts."""
    path = os.path.join(RUN, 'secret')
    if not os.path.exists(path):
        os.makedirs(RUN, exist_ok=True)
        with open(path, 'w') as f:
            f.write(secrets.token_hex(32))
    with open(path) as f:
        return f.read().strip().encode()


SECRET = load_secret()


def sign(text):
    return hmac.new(SECRET, text.encode(), hashlib.sha256).hexdigest()


def load_data():
    with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        return json.load(f)


def request_id():
    return str(uuid.uuid4())


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    timeout = 60

    def setup(self):
        if isinstance(self.request, ssl.SSLSocket):
            self.request.settimeout(self.timeout)
            self.request.do_handshake()
        super().setup()

    def do_GET(self):
        self.close_connection = True
        self.url = urlsplit(self.path)
        self.query = {k: v[0] for k, v in parse_qs(self.url.query, keep_blank_values=True).items()}
        self.body = self.read_body()
        self.host = (self.headers.get('Host') or '').split(':')[0].lower()
        try:
            if self.server.server_port == HTTP_PORT:
                backend(self, load_data())
            elif self.host.startswith('sns.'):
                sns(self, load_data())
            elif self.host.startswith('cognito-identity.'):
                cognito(self)
            elif self.host == 'iid.googleapis.com':
                instance_id(self, load_data())
            elif m := re.fullmatch(r'(?:(.+)\.)?s3(?:[.-][\w-]+)?\.amazonaws\.com', self.host):
                s3(self, m[1])  # virtual-hosted <bucket>.s3.amazonaws.com, or path style
            else:
                self.reply(404, {'error': 'No stand-in for host ' + self.host})
        except Exception as e:  # a broken data.json or a bug: answer, and show it in the log
            self.log_message('error: %r', e)
            self.reply(500, {'error': repr(e)})

    do_POST = do_PUT = do_HEAD = do_DELETE = do_GET

    def read_body(self):
        if 'chunked' in (self.headers.get('Transfer-Encoding') or '').lower():
            out = bytearray()
            while True:
                size = int(self.rfile.readline().split(b';')[0], 16)
                out += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    return bytes(out)
        length = int(self.headers.get('Content-Length') or 0)
        return self.rfile.read(length) if length else b''

    def reply(self, status, body=b'', ctype='application/json; charset=utf-8', headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body, separators=(',', ':'))  # one line: the app reads the first line
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.send_header('Connection', 'close')
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s %s\n' % (self.log_date_time_string(), getattr(self, 'host', '') or '-', fmt % args))


# ---- Event backend and update server (plain HTTP) ----

def backend(h, data):
    path = h.url.path
    if path == '/_state' and h.command == 'GET':
        with LOCK:
            return h.reply(200, SNS)
    if path.startswith('/files/') and h.command in ('GET', 'HEAD'):
        return serve_file(h, unquote(path[len('/files/'):]))
    if path == '/update/versioned_applications/latest' and h.command == 'GET':
        return latest_version(h, data)
    if path == '/detail' and h.command == 'POST':
        return sign_in(h, data)
    m = re.fullmatch(r'/([^/]+)/(\w+)', path)
    if m and m[2] in LISTS and h.command == 'GET':
        return event_list(h, data, unquote(m[1]), m[2])
    h.reply(404, {'error': 'Not found: %s %s' % (h.command, path)})


def serve_file(h, name):
    path = os.path.join(FILES, name)
    if os.path.basename(name) != name or not os.path.isfile(path):
        return h.reply(404, {'error': 'No such file: ' + name})
    with open(path, 'rb') as f:
        h.reply(200, f.read(), mimetypes.guess_type(name)[0] or 'application/octet-stream')


def latest_version(h, data):
    for app in data['applications']:
        if app['name'] == h.query.get('name') and app['platform'] == h.query.get('platform'):
            found = {'url': app['url'], 'version': app['version'], 'forced': app['forced']}
            return h.reply(200, {'success': True, 'data': {'versioned_application': {'versioned_application': found}}})
    h.reply(404, {'success': False, 'error': 'No application %r for platform %r' % (h.query.get('name'), h.query.get('platform'))})


def event_token(event_id):
    return event_id + '.' + sign('event:' + event_id)


def token_event(token):
    """The event a backend token was issued for, or None."""
    event_id, _, signature = token.rpartition('.')
    return event_id if event_id and hmac.compare_digest(signature, sign('event:' + event_id)) else None


def sign_in(h, data):
    if h.headers.get('x-api-key') != data['settings']['apiKey']:
        return h.reply(403, {'message': 'Forbidden'})
    try:
        credentials = json.loads(h.body or b'{}')
    except ValueError:
        credentials = None
    if not isinstance(credentials, dict):
        return h.reply(400, {'error': 'The body must be a JSON object with userName and password'})
    for entry in data['events']:
        if credentials.get('userName') == entry['userName'] and credentials.get('password') == entry['password']:
            event = entry['event']
            return h.reply(200, {'token': event_token(event['objectId']), 'eventDetail': event})
    h.reply(401, {'error': 'Invalid user name or password'})


def event_list(h, data, event_id, function):
    if h.headers.get('x-api-key') != data['settings']['apiKey']:
        return h.reply(403, {'message': 'Forbidden'})
    owner = token_event(h.headers.get('Auth') or '')
    if owner is None:
        return h.reply(401, {'error': 'Missing or invalid Auth token'})
    if owner != event_id:
        return h.reply(403, {'error': 'The Auth token was issued for another event'})
    entry = next((e for e in data['events'] if e['event']['objectId'] == event_id), None)
    if entry is None:
        return h.reply(404, {'error': 'No such event: ' + event_id})
    key = LISTS[function]
    if key == 'tourGuide':
        return h.reply(200, {key: entry[key]})
    hotels = {hotel['objectId']: hotel for hotel in entry.get('hotels', [])}
    items = [dict(item, hotel=hotels.get(item['hotel'])) if isinstance(item.get('hotel'), str) else item
             for item in entry.get(key, [])]
    if key == 'messages':
        try:
            since = parse_from(h.query['from']) if 'from' in h.query else datetime.datetime.min
        except ValueError:
            return h.reply(400, {'error': 'from must look like 01-Mar-2027 09:00:00'})
        # The app writes the newest createdAt it holds in UTC, as createdAt is, so compare the
        # digits, to the second.
        items = sorted((m for m in items if created(m) > since), key=created)
    h.reply(200, {key: items})


def parse_from(text):
    m = re.fullmatch(r'(\d{1,2})-([A-Za-z]{3})[A-Za-z]*\.?-(\d{4}) (\d{1,2}):(\d{2}):(\d{2})', text.strip())
    if not m or m[2].lower() not in MONTHS:
        raise ValueError(text)
    return datetime.datetime(int(m[3]), MONTHS.index(m[2].lower()) + 1, int(m[1]), int(m[4]), int(m[5]), int(m[6]))


def created(message):
    return datetime.datetime.strptime(message['createdAt'][:19], '%Y-%m-%dT%H:%M:%S')


# ---- AWS SNS (Query API, XML answers) ----

class AwsError(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status, self.code = status, code


def attributes(params):
    found, i = {}, 1
    while 'Attributes.entry.%d.key' % i in params:
        found[params['Attributes.entry.%d.key' % i]] = params.get('Attributes.entry.%d.value' % i, '')
        i += 1
    return found


def endpoint(arn):
    if arn not in SNS['endpoints']:
        raise AwsError(404, 'NotFound', 'Endpoint does not exist')
    return SNS['endpoints'][arn]


def create_platform_endpoint(p, data):
    app, token = p.get('PlatformApplicationArn', ''), p.get('Token', '')
    if not re.fullmatch(r'arn:aws:sns:[\w-]+:\d+:app/[\w.-]+/[\w.-]+', app) or not token:
        raise AwsError(400, 'InvalidParameter', 'Invalid parameter: PlatformApplicationArn and Token are required')
    arn = next((a for a, e in SNS['endpoints'].items() if e['application'] == app and e['token'] == token), None)
    if arn is None:
        arn = app.replace(':app/', ':endpoint/', 1) + '/' + str(uuid.uuid4())
        attrs = dict({'Token': token, 'Enabled': 'true'}, **attributes(p))
        if 'CustomUserData' in p:
            attrs['CustomUserData'] = p['CustomUserData']
        SNS['endpoints'][arn] = {'application': app, 'token': token, 'attributes': attrs}
    return '<EndpointArn>%s</EndpointArn>' % escape(arn)


def set_endpoint_attributes(p, data):
    ep = endpoint(p.get('EndpointArn'))
    ep['attributes'].update(attributes(p))
    ep['token'] = ep['attributes'].get('Token', ep['token'])


def get_endpoint_attributes(p, data):
    entries = ''.join('<entry><key>%s</key><value>%s</value></entry>' % (escape(k), escape(v))
                      for k, v in endpoint(p.get('EndpointArn'))['attributes'].items())
    return '<Attributes>%s</Attributes>' % entries


def subscribe(p, data):
    topic, protocol, target = p.get('TopicArn', ''), p.get('Protocol', '').lower(), p.get('Endpoint', '')
    if not re.fullmatch(r'arn:aws:sns:[\w-]+:\d+:[\w.-]+', topic) or not protocol:
        raise AwsError(400, 'InvalidParameter', 'Invalid parameter: TopicArn and Protocol are required')
    if protocol == 'application':
        endpoint(target)
    arn = next((a for a, s in SNS['subscriptions'].items()
                if (s['topicArn'], s['protocol'], s['endpoint']) == (topic, protocol, target)), None)
    if arn is None:
        arn = topic + ':' + str(uuid.uuid4())
        SNS['subscriptions'][arn] = {'topicArn': topic, 'protocol': protocol, 'endpoint': target}
    TOPICS.add(topic)
    return '<SubscriptionArn>%s</SubscriptionArn>' % escape(arn)


def unsubscribe(p, data):
    if SNS['subscriptions'].pop(p.get('SubscriptionArn'), None) is None:
        raise AwsError(404, 'NotFound', 'Subscription does not exist')


def publish(p, data):
    message, target, topic = p.get('Message'), p.get('TargetArn'), p.get('TopicArn')
    if not message or not (target or topic):
        raise AwsError(400, 'InvalidParameter', 'Invalid parameter: Message and TopicArn or TargetArn are required')
    if target:
        if endpoint(target)['attributes'].get('Enabled', 'true').lower() != 'true':
            raise AwsError(400, 'EndpointDisabled', 'Endpoint is disabled')
        targets = [target]
    else:
        if topic not in TOPICS and topic not in [e['event'].get('topic') for e in data['events']]:
            raise AwsError(404, 'NotFound', 'Topic does not exist')
        targets = [s['endpoint'] for s in SNS['subscriptions'].values() if s['topicArn'] == topic
                   and s['endpoint'] in SNS['endpoints']
                   and SNS['endpoints'][s['endpoint']]['attributes'].get('Enabled', 'true').lower() == 'true']
    message_id = str(uuid.uuid4())
    for arn in targets:
        sys.stderr.write('SNS would deliver to %s (token %s): %s\n' % (arn, SNS['endpoints'][arn]['token'], message))
    SNS['published'].append({'messageId': message_id, 'targetArn': target, 'topicArn': topic, 'subject': p.get('Subject'),
                             'message': message, 'deliveredTo': targets})
    return '<MessageId>%s</MessageId>' % message_id


SNS_ACTIONS = {'CreatePlatformEndpoint': create_platform_endpoint, 'SetEndpointAttributes': set_endpoint_attributes,
               'GetEndpointAttributes': get_endpoint_attributes, 'Subscribe': subscribe, 'Unsubscribe': unsubscribe,
               'Publish': publish}


def sns(h, data):
    params = dict(h.query)
    params.update({k: v[0] for k, v in parse_qs(h.body.decode('utf-8'), keep_blank_values=True).items()})
    action, rid = params.get('Action', ''), request_id()
    try:
        if action not in SNS_ACTIONS:
            raise AwsError(400, 'InvalidAction', 'The action %s is not valid for this endpoint.' % action)
        with LOCK:
            result = SNS_ACTIONS[action](params, data)
    except AwsError as e:
        return h.reply(e.status, '<ErrorResponse xmlns="http://sns.amazonaws.com/doc/2010-03-31/"><Error><Type>Sender</Type>'
                       '<Code>%s</Code><Message>%s</Message></Error><RequestId>%s</RequestId></ErrorResponse>'
                       % (e.code, escape(str(e)), rid), 'text/xml')
    result = '<%sResult>%s</%sResult>' % (action, result, action) if result else ''
    h.reply(200, '<%sResponse xmlns="http://sns.amazonaws.com/doc/2010-03-31/">%s<ResponseMetadata><RequestId>%s'
            '</RequestId></ResponseMetadata></%sResponse>' % (action, result, rid, action), 'text/xml',
            [('x-amzn-RequestId', rid)])


# ---- AWS Cognito identity (JSON 1.1) ----

def b64(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b'=').decode()


def open_id_token(identity_id, pool, seconds):
    now = int(time.time())
    head = b64(json.dumps({'alg': 'HS256', 'typ': 'JWT', 'kid': 'stubs'}).encode())
    body = b64(json.dumps({'iss': 'https://cognito-identity.amazonaws.com', 'sub': identity_id, 'aud': pool,
                           'iat': now, 'exp': now + int(seconds)}).encode())
    return '%s.%s.%s' % (head, body, sign(head + '.' + body))


def token_subject(token):
    try:
        head, body, signature = token.split('.')
        claims = json.loads(base64.urlsafe_b64decode(body + '=' * (-len(body) % 4)))
    except ValueError:
        return None
    valid = hmac.compare_digest(signature, sign(head + '.' + body)) and claims['exp'] > time.time()
    return claims['sub'] if valid else None


def region_of(pool):
    return pool.split(':')[0] if ':' in pool else 'us-east-1'


def identity_for(pool, logins):
    """A developer or provider login always maps to the same identity of a pool."""
    key = pool + '|' + json.dumps(logins, sort_keys=True)
    return region_of(pool) + ':' + str(uuid.uuid5(uuid.NAMESPACE_URL, key))


def checked_identity(req):
    """The request's identity, when its Cognito token (or, for a guest, GetId) proves it."""
    identity_id = req.get('IdentityId') or ''
    if not IDENTITY_ID.fullmatch(identity_id):
        raise AwsError(400, 'ValidationException', '1 validation error detected: Value at identityId failed to satisfy constraint')
    token = (req.get('Logins') or {}).get('cognito-identity.amazonaws.com')
    if token is not None and token_subject(token) != identity_id:
        raise AwsError(400, 'NotAuthorizedException', 'Invalid login token.')
    if token is None and identity_id not in GUEST_IDENTITIES:
        raise AwsError(400, 'NotAuthorizedException', 'Unauthenticated access is not supported for this identity.')
    return identity_id


def get_id(req):
    pool, logins = req.get('IdentityPoolId') or '', req.get('Logins') or {}
    if not pool:
        raise AwsError(400, 'InvalidParameterException', 'IdentityPoolId is required')
    if logins:
        return {'IdentityId': identity_for(pool, logins)}
    identity_id = region_of(pool) + ':' + str(uuid.uuid4())
    GUEST_IDENTITIES.add(identity_id)
    return {'IdentityId': identity_id}


def get_open_id_token(req):
    identity_id = checked_identity(req)
    return {'IdentityId': identity_id, 'Token': open_id_token(identity_id, region_of(identity_id), 900)}


def get_open_id_token_for_developer_identity(req):
    pool, logins = req.get('IdentityPoolId') or '', req.get('Logins') or {}
    if not pool or not logins:
        raise AwsError(400, 'InvalidParameterException', 'IdentityPoolId and Logins are required')
    identity_id = req.get('IdentityId') or identity_for(pool, logins)
    if not IDENTITY_ID.fullmatch(identity_id):
        raise AwsError(400, 'ValidationException', '1 validation error detected: Value at identityId failed to satisfy constraint')
    return {'IdentityId': identity_id, 'Token': open_id_token(identity_id, pool, req.get('TokenDuration') or 900)}


def get_credentials_for_identity(req):
    identity_id = checked_identity(req)
    return {'IdentityId': identity_id, 'Credentials': {
        'AccessKeyId': 'ASIA' + secrets.token_hex(8).upper(), 'SecretKey': secrets.token_urlsafe(30),
        'SessionToken': secrets.token_urlsafe(60), 'Expiration': int(time.time()) + 3600}}


COGNITO_ACTIONS = {'GetId': get_id, 'GetOpenIdToken': get_open_id_token,
                   'GetOpenIdTokenForDeveloperIdentity': get_open_id_token_for_developer_identity,
                   'GetCredentialsForIdentity': get_credentials_for_identity}


def cognito(h):
    action = (h.headers.get('X-Amz-Target') or '').rpartition('.')[2]
    ctype = 'application/x-amz-json-1.1'
    try:
        if action not in COGNITO_ACTIONS:
            raise AwsError(400, 'UnknownOperationException', 'Unknown operation ' + action)
        try:
            req = json.loads(h.body or b'{}')
        except ValueError:
            raise AwsError(400, 'SerializationException', 'The body is not JSON')
        with LOCK:
            result = COGNITO_ACTIONS[action](req)
    except AwsError as e:
        return h.reply(e.status, {'__type': e.code, 'message': str(e)}, ctype)
    h.reply(200, result, ctype, [('x-amzn-RequestId', request_id())])


# ---- AWS S3 (objects in stubs/run/s3/<bucket>/<key>) ----

def s3_error(h, status, code, message, headers=()):
    h.reply(status, '<?xml version="1.0" encoding="UTF-8"?><Error><Code>%s</Code><Message>%s</Message><RequestId>%s'
            '</RequestId></Error>' % (code, escape(message), request_id()), 'application/xml', headers)


def aws_chunked(raw):
    """The payload of an aws-chunked body: '<hex size>;chunk-signature=..\\r\\n<data>\\r\\n' .. size 0."""
    out, pos = bytearray(), 0
    while True:
        eol = raw.index(b'\r\n', pos)
        size = int(raw[pos:eol].split(b';')[0], 16)
        out += raw[eol + 2:eol + 2 + size]
        pos = eol + 2 + size + 2
        if size == 0:
            return bytes(out)


def s3(h, bucket):
    path = h.url.path.lstrip('/')
    if not bucket:  # path style: s3.amazonaws.com/<bucket>/<key>
        bucket, _, path = path.partition('/')
    key = unquote(path)
    if not bucket or not key or h.command not in ('PUT', 'GET', 'HEAD'):
        return s3_error(h, 501, 'NotImplemented', 'Only PUT, GET and HEAD of an object are supported')
    file = os.path.normpath(os.path.join(S3_ROOT, bucket, key))
    if not file.startswith(os.path.join(S3_ROOT, bucket) + os.sep):
        return s3_error(h, 400, 'InvalidArgument', 'Invalid key')
    if h.command == 'PUT':
        body = h.body
        if 'aws-chunked' in (h.headers.get('Content-Encoding') or '') or \
                (h.headers.get('x-amz-content-sha256') or '').startswith('STREAMING-'):
            body = aws_chunked(body)
        os.makedirs(os.path.dirname(file), exist_ok=True)
        with open(file + '.part', 'wb') as f:
            f.write(body)
        os.replace(file + '.part', file)
        return h.reply(200, b'', 'application/xml', [('ETag', '"%s"' % hashlib.md5(body).hexdigest())])
    if not os.path.isfile(file):
        return s3_error(h, 404, 'NoSuchKey', 'The specified key does not exist.')
    with open(file, 'rb') as f:
        content = f.read()
    size, ctype = len(content), mimetypes.guess_type(key)[0] or 'application/octet-stream'
    headers = [('ETag', '"%s"' % hashlib.md5(content).hexdigest()), ('Accept-Ranges', 'bytes'),
               ('Last-Modified', email.utils.formatdate(os.path.getmtime(file), usegmt=True))]
    m = re.fullmatch(r'bytes=(\d*)-(\d*)', (h.headers.get('Range') or '').strip())
    if m and (m[1] or m[2]):
        start = int(m[1]) if m[1] else max(size - int(m[2]), 0)
        end = min(int(m[2]), size - 1) if m[1] and m[2] else size - 1
        if start >= size or start > end:
            return s3_error(h, 416, 'InvalidRange', 'The requested range is not satisfiable',
                            [('Content-Range', 'bytes */%d' % size)])
        return h.reply(206, content[start:end + 1], ctype, headers + [('Content-Range', 'bytes %d-%d/%d' % (start, end, size))])
    h.reply(200, content, ctype, headers)


# ---- Google instance-id lookup ----

def instance_id(h, data):
    m = re.fullmatch(r'/iid/info/([^/]+)', h.url.path)
    if not m or h.command != 'GET':
        return h.reply(404, {'error': 'NotFound'})
    if h.headers.get('Authorization') != 'key=' + data['settings']['fcmApiKey']:
        return h.reply(401, {'error': 'Unauthorized'})
    settings = data['settings']
    h.reply(200, {'application': settings['appPackage'], 'authorizedEntity': settings['fcmSenderId'],
                  'platform': 'ANDROID', 'applicationVersion': '1'})


class Server(ThreadingHTTPServer):
    request_queue_size = 64

    def handle_error(self, request, client_address):  # e.g. a failed TLS handshake: one line, no trace
        sys.stderr.write('connection from %s failed: %r\n' % (client_address[0], sys.exc_info()[1]))


def main():
    https = Server(('localhost', HTTPS_PORT), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(RUN, 'server.pem'))
    https.socket = context.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    http = Server(('localhost', HTTP_PORT), Handler)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    sys.stderr.write('stand-ins ready: http://localhost:%d (backend, update, /_state), https port %d (SNS, Cognito, S3, IID)\n'
                     % (HTTP_PORT, HTTPS_PORT))
    try:
        http.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
