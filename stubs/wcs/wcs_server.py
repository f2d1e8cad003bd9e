#!/usr/bin/env python3
"""Stand-in for the WCS rainfall server that the AEZ screen asks, which can't be had here.

It answers GetCoverage requests on 127.0.0.1 (port 8089, or the first argument): it reads the
coverage id and the Lat and Long subsets from the request, takes the row of that coverage nearest
the point in rainfall.csv beside this file, and answers a one-cell ASCII grid: six header lines,
then the value on line 7. An unknown coverage answers 404.
"""
import csv
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "rainfall.csv")


def load(path):
    coverages = {}
    with open(path, newline="") as f:
        for row in csv.DictReader(f):
            coverages.setdefault(row["coverage"], []).append(
                (float(row["latitude"]), float(row["longitude"]), row["value"]))
    return coverages


COVERAGES = load(DATA)


def subset(values, axis):
    for value in values:
        match = re.fullmatch(r"\s*%s\s*\(\s*([-+0-9.eE]+)\s*\)\s*" % axis, value)
        if match:
            return float(match.group(1))
    raise ValueError("no %s subset" % axis)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query)
        if query.get("request", [""])[0] != "GetCoverage":
            return self.answer(400, "only GetCoverage is served\n")
        try:
            lat = subset(query.get("subset", []), "Lat")
            lon = subset(query.get("subset", []), "Long")
        except ValueError as e:
            return self.answer(400, "%s\n" % e)
        rows = COVERAGES.get(query.get("coverageId", [""])[0])
        if not rows:
            return self.answer(404, "no such coverage\n")
        cell_lat, cell_lon, value = min(rows, key=lambda r: (r[0] - lat) ** 2 + (r[1] - lon) ** 2)
        self.answer(200, "ncols 1\nnrows 1\nxllcorner %s\nyllcorner %s\ncellsize 0.25\nNODATA_value -9999\n%s\n"
                    % (cell_lon, cell_lat, value))

    def answer(self, status, body):
        data = body.encode()
        self.send_response(status)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("WCS stand-in on http://127.0.0.1:%d/wcs" % port, flush=True)
    server.serve_forever()
