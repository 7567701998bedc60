#!/usr/bin/env python3
"""Local stand-in for MellaNor's licence server (https://calendar-app.example/register2.php),
so the licence check runs on loopback without the internet. It is not the real server.

  python3 stubs/licence_stub.py --port 0 [--quiet]

Once listening on 127.0.0.1 it prints one line "PORT <n>" on stdout. Every POST to
/register2.php is answered with the plain-text status "Demo" (a refusal), whatever the form
(userEmail, userInvoice) says; it never answers "Active". Each request's form is logged on stderr.
"""
import argparse
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


class Handler(BaseHTTPRequestHandler):
    quiet = False

    def log_message(self, fmt, *args):
        if not self.quiet:
            sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))

    def reply(self, status, text):
        body = text.encode()
        self.send_response(status)
        self.send_header('Content-Type', 'text/plain; charset=UTF-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        form = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')
        if urlsplit(self.path).path != '/register2.php':
            return self.reply(404, 'Not Found\n')
        if not self.quiet:
            sys.stderr.write('licence request: %s\n' % {k: v[-1] for k, v in parse_qs(form).items()})
        self.reply(200, 'Demo')

    def do_GET(self):
        self.reply(404 if urlsplit(self.path).path != '/' else 200, 'licence stand-in\n')


def main():
    ap = argparse.ArgumentParser(description='Local stand-in for the licence server')
    ap.add_argument('--port', type=int, default=0, help='0 picks a free port')
    ap.add_argument('--quiet', action='store_true', help='no request log on stderr')
    args = ap.parse_args()
    Handler.quiet = args.quiet
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    print('PORT %d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
