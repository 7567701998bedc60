#!/usr/bin/env python3
"""Local stand-in for MellaNor's update server (http://updates.example/version.php), so the
update check runs on loopback without the internet. It is not the real server.

  python3 stubs/update_stub.py --port 0 --version 2.19 [--quiet]

Once listening on 127.0.0.1 it prints one line "PORT <n>" on stdout. POST (or GET) /version.php
is answered with the latest version given by --version, as plain text (e.g. "2.19"), whatever the
body says (MellaNor sends "getversion"). The program offers the download when it is above 2.18.
"""
import argparse
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit


class Handler(BaseHTTPRequestHandler):
    version, quiet = '2.19', False

    def log_message(self, fmt, *args):
        if not self.quiet:
            sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))

    def do_POST(self):
        self.rfile.read(int(self.headers.get('Content-Length') or 0))
        found = urlsplit(self.path).path == '/version.php'
        body = (self.version if found else 'Not Found\n').encode()
        self.send_response(200 if found else 404)
        self.send_header('Content-Type', 'text/plain; charset=UTF-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST


def main():
    ap = argparse.ArgumentParser(description='Local stand-in for the update server')
    ap.add_argument('--port', type=int, default=0, help='0 picks a free port')
    ap.add_argument('--version', default='2.19', help='the latest version to announce')
    ap.add_argument('--quiet', action='store_true', help='no request log on stderr')
    args = ap.parse_args()
    Handler.version, Handler.quiet = args.version, args.quiet
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    print('PORT %d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
