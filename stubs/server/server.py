#!/usr/bin/env python3
"""Stand-in for the remote hosts MusicTube calls, which cannot be reached here:
its file host (config-host.example: remote config, chart files), versions-host.example
(version plist), the YouTube Data API v3 (www.googleapis.com: search, videos), Google
suggest (suggestqueries.google.com) and YouTube's thumbnails (i.ytimg.com: one colour a video). Everything is computed from the request and
the data folder: config/data_1_0.json, charts.json (versions, and each country's genres
with their video ids) and catalogue.json (the videos).

    server.py DATA_DIR CERT KEY [HTTPS_PORT HTTP_PORT]
"""
import colorsys
import json
import re
import ssl
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, unquote, urlsplit

SONG_ID_KEY = b"comatim"
PAGE_SIZE = 10


def xor_with_key(text):
    """The song id as the chart files carry it: its bytes XOR-ed with the repeating key."""
    data = text.encode()
    return bytes(b ^ SONG_ID_KEY[i % len(SONG_ID_KEY)] for i, b in enumerate(data)).decode()


def seconds(duration):
    """ISO 8601 duration (PT#H#M#S) in seconds."""
    parts = re.fullmatch(r"PT(?:(\d+)H)?(?:(\d+)M)?(?:(\d+)S)?", duration).groups(default="0")
    hours, minutes, secs = (int(p) for p in parts)
    return hours * 3600 + minutes * 60 + secs


def thumbnail_png(video_id, width=160, height=120):
    """A video's thumbnail: a PNG of one solid colour, its hue and lightness taken from the video id."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    code = zlib.crc32(video_id.encode())
    rgb = bytes(round(c * 255) for c in colorsys.hls_to_rgb(code % 360 / 360, 0.3 + code // 360 % 5 * 0.1, 0.6))
    header = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    rows = (b"\x00" + rgb * width) * height
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


class Data:
    def __init__(self, folder):
        self.folder = Path(folder)
        self.charts = json.loads((self.folder / "charts.json").read_text())
        self.videos = {v["id"]: v for v in json.loads((self.folder / "catalogue.json").read_text())["videos"]}

    def version_plist(self):
        return ('<?xml version="1.0" encoding="UTF-8"?>\n'
                '<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">\n'
                '<plist version="1.0">\n<dict>\n'
                f'\t<key>MusicVersion</key>\n\t<string>{self.charts["musicVersion"]}</string>\n'
                f'\t<key>CategoriesVersion</key>\n\t<string>{self.charts["categoriesVersion"]}</string>\n'
                '</dict>\n</plist>\n')

    def chart_file(self, version, country, name):
        """music/VERSION/COUNTRY_categories.json, COUNTRY_top100.json or COUNTRY_GENRE.json"""
        genres = self.charts["countries"].get(country)
        if genres is None:
            return None
        if name == "categories":
            if version != self.charts["categoriesVersion"]:
                return None
            categories = [{"Name": genre, "Code": code} for code, genre in enumerate(genres, start=1)]
            return {"Version": version, "Categories": categories}
        if name == "top100":
            if version != self.charts["musicVersion"]:
                return None
            ids = list(dict.fromkeys(i for genre in genres.values() for i in genre))
            return {"Version": version, "Top100Songs": [self.plain_song(i, "All") for i in ids]}
        # the app names a genre file with its '/' as '-'
        genre = next((g for g in genres if g.replace("/", "-") == name), None)
        if genre is None or version != self.charts["categoriesVersion"]:
            return None
        return {"Version": version, "Top100Songs": [self.plain_song(i, genre) for i in genres[genre]]}

    def plain_song(self, video_id, genre):
        video = self.videos[video_id]
        return {"Id": xor_with_key(video_id), "YoutubeTitle": video["title"], "Author": video["channelTitle"],
                "Duration": seconds(video["duration"]), "TotalView": video["viewCount"], "Genre": genre}

    def matching(self, text):
        words = text.lower().split()
        return [v for v in self.videos.values()
                if all(w in (v["title"] + " " + v["channelTitle"]).lower() for w in words)]

    def search(self, query):
        found = self.matching(query.get("q", [""])[0])
        size = int(query.get("maxResults", [PAGE_SIZE])[0])
        start = int(query.get("pageToken", ["0"])[0] or 0)
        page = found[start:start + size]
        response = {"pageInfo": {"totalResults": len(found), "resultsPerPage": size},
                    "items": [{"id": {"videoId": v["id"]},
                               "snippet": {"title": v["title"], "channelTitle": v["channelTitle"]}} for v in page]}
        if start + size < len(found):
            response["nextPageToken"] = str(start + size)
        return response

    def video_details(self, query):
        ids = [i for i in query.get("id", [""])[0].split(",") if i in self.videos]
        return {"items": [self.video_item(self.videos[i]) for i in ids]}

    @staticmethod
    def video_item(v):
        return {"id": v["id"],
                "snippet": {"title": v["title"], "description": v["description"], "channelTitle": v["channelTitle"],
                            "thumbnails": {"high": {"url": f"https://i.ytimg.com/vi/{v['id']}/hqdefault.jpg"}}},
                "contentDetails": {"duration": v["duration"]},
                "statistics": {key: str(v[key]) for key in ("viewCount", "likeCount", "dislikeCount")}}

    def suggestions(self, query):
        text = query.get("q", [""])[0]
        return [text, [v["title"] for v in self.matching(text)][:10]]


def handler_for(data):
    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlsplit(self.path)
            path, query = unquote(url.path), parse_qs(url.query)
            chart = re.fullmatch(r"/music/(\d+)/([a-z]+)_(.+)\.json", path)
            if path == "/MusicTubeNew/free/version459.plist":
                self.reply(data.version_plist().encode(), "application/xml")
            elif chart:
                self.reply_json(data.chart_file(int(chart.group(1)), chart.group(2), chart.group(3)))
            elif path == "/youtube/v3/search":
                self.reply_json(data.search(query))
            elif path == "/youtube/v3/videos":
                self.reply_json(data.video_details(query))
            elif path == "/complete/search":
                self.reply_json(data.suggestions(query))
            elif thumbnail := re.fullmatch(r"/vi/([\w-]+)/hqdefault\.jpg", path):
                self.reply(thumbnail_png(thumbnail.group(1)), "image/png")
            else:
                file = (data.folder / path.lstrip("/")).resolve()
                inside = data.folder.resolve() in file.parents
                self.reply(file.read_bytes(), "application/json") if inside and file.is_file() else self.reply(None)

        def reply_json(self, body):
            self.reply(None if body is None else json.dumps(body, separators=(",", ":")).encode(), "application/json")

        def reply(self, body, content_type="text/plain"):
            if body is None:
                self.send_response(404)
                body = b"not found"
            else:
                self.send_response(200)
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    return Handler


class TlsServer(ThreadingHTTPServer):
    """Wraps each connection in TLS on its own thread."""

    def __init__(self, address, handler, context):
        super().__init__(address, handler)
        self.context = context

    def finish_request(self, request, client_address):
        super().finish_request(self.context.wrap_socket(request, server_side=True), client_address)


def main():
    folder, cert, key = sys.argv[1:4]
    https_port, http_port = (int(p) for p in (sys.argv[4:6] or ["443", "80"]))
    handler = handler_for(Data(folder))
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    servers = [TlsServer(("127.0.0.1", https_port), handler, context), ThreadingHTTPServer(("127.0.0.1", http_port), handler)]
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print(f"stand-in server on 127.0.0.1:{https_port} (https) and :{http_port} (http)", flush=True)
    servers[0].serve_forever()


if __name__ == "__main__":
    main()
