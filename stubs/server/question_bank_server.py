#!/usr/bin/env python3
"""Stand-in for the question-bank server and the app's feedback server, which cannot be had here.

Listens on 127.0.0.1 only (port 18090, or the first argument):
  GET  /bank/query    questions from bank.tsv, filtered by subject (vehicle class: C1, A1, A2, D),
                      examType (1 or 4) and chapter, ordered by method ("rand" shuffles), paged by
                      page_size and page_number; an empty key is refused
  POST /app/feedback  prints the feedback it gets; code 200 when contact and content are present
  GET  /pic/NAME      the pictures that questions name, from pic/
"""
import json
import os
import random
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
FIELDS = ("examType", "classes", "chapter", "answer", "question",
          "option1", "option2", "option3", "option4", "explain", "pic")


def load_bank(path=os.path.join(HERE, "bank.tsv")):
    """One question a line, its FIELDS separated by '|'; empty options make a true/false question."""
    bank = []
    with open(path, encoding="utf-8") as f:
        for line in f:
            line = line.rstrip("\n")
            if not line or line.startswith("#"):
                continue
            row = dict(zip(FIELDS, line.split("|")))
            options = [row[k] or None for k in ("option1", "option2", "option3", "option4")]
            row.update(zip(("option1", "option2", "option3", "option4"), options))
            row["type"] = "判断" if not any(options) else ("多选" if "," in row["answer"] else "单选")
            bank.append(row)
    return bank


BANK = load_bank()


def query(params, host):
    get = lambda name, default="": params.get(name, [default])[0]
    if not get("key"):
        return {"status": 10001, "reason": "key is empty", "result": None}
    try:
        size, number = int(get("page_size", "100")), int(get("page_number", "1"))
    except ValueError:
        return {"status": 10002, "reason": "page_size and page_number must be numbers", "result": None}
    if size < 1 or number < 1:
        return {"status": 10002, "reason": "page_size and page_number start at 1", "result": None}
    vehicle, exam_type, chapter = get("subject").upper(), get("examType"), get("chapter")
    matches = [q for q in BANK
               if q["examType"] == exam_type
               and (q["classes"] == "all" or vehicle in q["classes"].split(","))
               and (not chapter or q["chapter"] == chapter)]
    if get("method") == "rand":
        matches = random.sample(matches, len(matches))
    page = matches[(number - 1) * size:number * size]
    keys = ("question", "answer", "option1", "option2", "option3", "option4", "explain", "type", "chapter")
    items = [dict({k: q[k] for k in keys}, pic=f"http://{host}/pic/{q['pic']}" if q["pic"] else None) for q in page]
    return {"status": 0, "reason": "ok", "result": {"total": len(matches), "list": items}}


class Handler(BaseHTTPRequestHandler):
    def send_json(self, body, code=200):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/bank/query":
            self.send_json(query(parse_qs(url.query), self.headers.get("Host", "127.0.0.1")))
        elif url.path.startswith("/pic/") and "/" not in url.path[5:] and os.path.isfile(os.path.join(HERE, "pic", url.path[5:])):
            with open(os.path.join(HERE, "pic", url.path[5:]), "rb") as f:
                data = f.read()
            self.send_response(200)
            self.send_header("Content-Type", "image/png")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)
        else:
            self.send_json({"code": 404, "msg": "not found"}, 404)

    def do_POST(self):
        if urlparse(self.path).path != "/app/feedback":
            self.send_json({"code": 404, "msg": "not found"}, 404)
            return
        try:
            feedback = json.loads(self.rfile.read(int(self.headers.get("Content-Length", "0"))) or b"{}")
        except ValueError:
            feedback = {}
        print("feedback:", json.dumps(feedback, ensure_ascii=False), flush=True)
        if feedback.get("contactInformation") and feedback.get("content"):
            self.send_json({"code": 200, "msg": "ok"})
        else:
            self.send_json({"code": 400, "msg": "contactInformation and content are required"})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18090
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"question bank stand-in on http://127.0.0.1:{port}/ with {len(BANK)} questions", flush=True)
    server.serve_forever()
