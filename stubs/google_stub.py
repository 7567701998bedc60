#!/usr/bin/env python3
"""Local stand-in for Google Calendar API v3 (www.googleapis.com/calendar/v3/) and Google
sign-in (accounts.google.com/o/oauth2/auth, oauth2.googleapis.com/token), so that MellaNor and
its tests run on loopback without the internet. It is not Google's service: a small in-memory
imitation of the calls MellaNor makes (shared/GAPS.md section 9), loaded from a JSON file.

  python3 stubs/google_stub.py --port 0 --data stubs/sample_data.json [--page-size N]
          [--token T ...] [--secret S] [--quiet]

Once listening on 127.0.0.1 it prints one line "PORT <n>" on stdout. Paths:
  /calendar/v3/...   the Calendar API (client root URL http://127.0.0.1:<n>/)
  /o/oauth2/auth     consent: approves at once, 302 to redirect_uri?code=..&state=..
  /token             code or refresh token -> access token
  /                  "ok" (the program's online probe)
Everything is kept in memory; changes are visible through the same API until the process ends.
"""
import argparse, base64, copy, gzip, hashlib, hmac, json, os, random, re, secrets, string
import sys, threading, traceback
import calendar as monthcal
from datetime import date, datetime, time, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlencode, urlsplit
from zoneinfo import ZoneInfo

UTC = timezone.utc
ENDLESS_DAYS = 730     # a series without COUNT or UNTIL ends 2 years after its start...
HARD_CAP = 5000        # ...or later when asked (timeMax); no series yields more instances
READ_ONLY = ('kind', 'etag', 'id', 'htmlLink', 'created', 'updated', 'iCalUID', 'sequence',
             'creator', 'organizer', 'hangoutLink', 'recurringEventId', 'originalStartTime')
ACCESS_RANK = {'freeBusyReader': 0, 'reader': 1, 'writer': 2, 'owner': 3}
EVENT_COLORS = ['#a4bdfc', '#7ae7bf', '#dbadff', '#ff887c', '#fbd75b', '#ffb878', '#46d6db',
                '#e1e1e1', '#5484ed', '#51b749', '#dc2127']
CAL_COLORS = ['#ac725e', '#d06b64', '#f83a22', '#fa573c', '#ff7537', '#ffad46', '#42d692',
              '#16a765', '#7bd148', '#b3dc6c', '#fbe983', '#fad165', '#92e1c0', '#9fe1e7',
              '#9fc6e7', '#4986e7', '#9a9cff', '#b99aff', '#c2c2c2', '#cabdbf', '#cca6ac',
              '#f691b2', '#cd74e6', '#a47ae2']
DAYS = ['MO', 'TU', 'WE', 'TH', 'FR', 'SA', 'SU']


class ApiError(Exception):
    def __init__(self, code, reason, message):
        super().__init__(message)
        self.code, self.reason, self.message = code, reason, message

    def body(self):
        return {'error': {'code': self.code, 'message': self.message, 'errors': [
            {'domain': 'global', 'reason': self.reason, 'message': self.message}]}}


def not_found():
    return ApiError(404, 'notFound', 'Not Found')


def bad(message, reason='invalid'):
    return ApiError(400, reason, message)


# ---------------------------------------------------------------- times

def zone(name):
    try:
        return ZoneInfo(name) if name else None
    except Exception:
        return None


def parse_dt(text, tzname=None):
    """RFC 3339 (Z or +hh:mm, optional fraction) -> aware datetime; no offset -> tzname/UTC."""
    m = re.fullmatch(r'(\d{4}-\d\d-\d\d)[Tt ](\d\d:\d\d(?::\d\d)?)(\.\d+)?([Zz]|[+-]\d\d:?\d\d)?',
                     str(text).strip())
    if not m:
        raise ValueError(text)
    d = datetime.fromisoformat(m[1] + 'T' + m[2])
    if m[3]:
        d = d.replace(microsecond=int(float(m[3]) * 1e6))
    off = m[4]
    if off is None:
        return d.replace(tzinfo=zone(tzname) or UTC)
    if off in 'Zz':
        return d.replace(tzinfo=UTC)
    sign, off = (1 if off[0] == '+' else -1), off[1:].replace(':', '')
    return d.replace(tzinfo=timezone(sign * timedelta(hours=int(off[:2]), minutes=int(off[2:]))))


def fmt_dt(dt, tzname=None):
    """RFC 3339 with offset, in tzname when it is a known zone."""
    z = zone(tzname)
    s = (dt.astimezone(z) if z else dt).replace(microsecond=0).isoformat()
    return s[:-6] + 'Z' if s.endswith('+00:00') else s


def stamp(dt=None):
    dt = (dt or datetime.now(UTC)).astimezone(UTC)
    return dt.strftime('%Y-%m-%dT%H:%M:%S.') + '%03dZ' % (dt.microsecond // 1000)


def is_all_day(ev):
    return bool(ev['start'].get('date'))


def ev_zone(ev, cal_tz):
    """The zone a series repeats in: the calendar's for all-day, else start.timeZone."""
    return cal_tz if is_all_day(ev) else (ev['start'].get('timeZone') or cal_tz)


def bounds(ev, cal_tz):
    """(start, end) as aware datetimes; all-day dates count from midnight in cal_tz."""
    s, e = ev['start'], ev['end']
    if s.get('date'):
        z = zone(cal_tz) or UTC
        return tuple(datetime.combine(date.fromisoformat(t['date']), time(), z) for t in (s, e))
    return (parse_dt(s['dateTime'], s.get('timeZone') or cal_tz),
            parse_dt(e['dateTime'], e.get('timeZone') or s.get('timeZone') or cal_tz))


def overlaps(s, e, tmin, tmax):
    e = e if e > s else s + timedelta(seconds=1)
    return (tmin is None or e > tmin) and (tmax is None or s < tmax)


# ---------------------------------------------------------------- recurrence

def parse_rrule(lines):
    for line in lines or []:
        if line.upper().startswith('RRULE:'):
            return dict(p.split('=', 1) for p in line[6:].upper().split(';') if '=' in p)
    return None


def parse_byday(text):
    """'MO,2TU,-1FR' -> [(None, 0), (2, 1), (-1, 4)]"""
    out = []
    for part in filter(None, (text or '').split(',')):
        m = re.fullmatch(r'([+-]?\d{1,2})?(MO|TU|WE|TH|FR|SA|SU)', part.strip())
        if not m:
            raise ValueError(part)
        out.append((int(m[1]) if m[1] else None, DAYS.index(m[2])))
    return out


def ints(rule, key):
    return [int(x) for x in rule[key].split(',')] if key in rule else []


def month_days(y, m, rule, byday, dt0):
    """Days of month y-m chosen by BYMONTHDAY / BYDAY (with ordinals), else dt0's day."""
    n = monthcal.monthrange(y, m)[1]
    bymd = {d if d > 0 else n + 1 + d for d in ints(rule, 'BYMONTHDAY')}
    bymd = {d for d in bymd if 1 <= d <= n}
    wdays = set()
    for o, wd in byday:
        hits = [d for d in range(1, n + 1) if date(y, m, d).weekday() == wd]
        if o is None:
            wdays.update(hits)
        elif 0 < o <= len(hits) or 0 < -o <= len(hits):
            wdays.add(hits[o - 1] if o > 0 else hits[o])
    if 'BYMONTHDAY' in rule and byday:
        return sorted(bymd & wdays)
    if byday:
        return sorted(wdays)
    if 'BYMONTHDAY' in rule:
        return sorted(bymd)
    return [dt0.day] if dt0.day <= n else []


def expand(rule, dt0):
    """Occurrence starts (naive local) of FREQ=DAILY/WEEKLY/MONTHLY/YEARLY from dt0, unbounded."""
    freq, step = rule.get('FREQ'), max(1, int(rule.get('INTERVAL', 1)))
    byday, bymonth = parse_byday(rule.get('BYDAY')), ints(rule, 'BYMONTH')
    for k in range(HARD_CAP * 4):
        if freq == 'DAILY':
            d = dt0.date() + timedelta(days=k * step)
            ok = ((not byday or d.weekday() in {wd for _, wd in byday})
                  and (not bymonth or d.month in bymonth)
                  and ('BYMONTHDAY' not in rule or d.day in month_days(d.year, d.month, rule, [], dt0)))
            days = [d] if ok else []
        elif freq == 'WEEKLY':
            monday = dt0.date() - timedelta(days=dt0.weekday()) + timedelta(weeks=k * step)
            days = [monday + timedelta(days=w)
                    for w in sorted({wd for _, wd in byday} or {dt0.weekday()})]
        elif freq == 'MONTHLY':
            y, m = divmod(dt0.month - 1 + k * step, 12)
            y, m = y + dt0.year, m + 1
            days = [] if bymonth and m not in bymonth else \
                [date(y, m, d) for d in month_days(y, m, rule, byday, dt0)]
        elif freq == 'YEARLY':
            y = dt0.year + k * step
            days = [date(y, m, d) for m in (bymonth or [dt0.month])
                    for d in month_days(y, m, rule, byday, dt0)]
        else:
            return
        for d in days:
            x = datetime.combine(d, dt0.time())
            if x >= dt0:
                yield x


def parse_until(text, z):
    """UNTIL (yyyyMMdd'T'HHmmss'Z', floating yyyyMMdd'T'HHmmss, or a whole day) as aware."""
    if text.endswith('Z'):
        return datetime.strptime(text, '%Y%m%dT%H%M%SZ').replace(tzinfo=UTC)
    if 'T' in text:
        return datetime.strptime(text, '%Y%m%dT%H%M%S').replace(tzinfo=z)
    return datetime.combine(datetime.strptime(text, '%Y%m%d'), time.max, z)


def occurrences(ev, cal_tz, stop=None):
    """Original starts (naive local) of a series in order, bounded by COUNT/UNTIL; an endless
    series ends ENDLESS_DAYS after its start or at `stop`, whichever is later. `stop` (aware)
    ends the walk before the first start at or past it."""
    rule = parse_rrule(ev.get('recurrence'))
    z = zone(ev_zone(ev, cal_tz)) or UTC
    start = bounds(ev, cal_tz)[0]
    dt0 = start.astimezone(z).replace(tzinfo=None)
    until = parse_until(rule['UNTIL'], z) if 'UNTIL' in rule else None
    if not until and 'COUNT' not in rule:
        until = max(start + timedelta(days=ENDLESS_DAYS), stop or start)
    cap = min(int(rule.get('COUNT', HARD_CAP)), HARD_CAP)
    out = []
    for x in expand(rule, dt0):
        aware = x.replace(tzinfo=z)
        if until and aware > until or stop and aware >= stop or len(out) >= cap:
            break
        out.append(x)
    return out


def instance_id(ev, x, cal_tz):
    if is_all_day(ev):
        return '%s_%s' % (ev['id'], x.strftime('%Y%m%d'))
    aware = x.replace(tzinfo=zone(ev_zone(ev, cal_tz)) or UTC)
    return '%s_%s' % (ev['id'], aware.astimezone(UTC).strftime('%Y%m%dT%H%M%SZ'))


def start_of_instance_id(suffix, ev, cal_tz):
    """Inverse of instance_id: the naive local original start, or None."""
    z = zone(ev_zone(ev, cal_tz)) or UTC
    try:
        if is_all_day(ev):
            return datetime.strptime(suffix, '%Y%m%d')
        utc = datetime.strptime(suffix, '%Y%m%dT%H%M%SZ').replace(tzinfo=UTC)
        return utc.astimezone(z).replace(tzinfo=None)
    except ValueError:
        return None


# ---------------------------------------------------------------- helpers

def clean(value):
    """Deep copy without JSON nulls (insert and update treat null as absent)."""
    if isinstance(value, dict):
        return {k: clean(v) for k, v in value.items() if v is not None}
    if isinstance(value, list):
        return [clean(v) for v in value]
    return value


def merge(old, patch):
    """Patch semantics: null clears, objects merge, everything else (arrays too) replaces."""
    out = copy.deepcopy(old)
    for k, v in patch.items():
        if v is None:
            out.pop(k, None)
        elif isinstance(v, dict) and isinstance(out.get(k), dict):
            out[k] = merge(out[k], v)
        else:
            out[k] = clean(v)
    return out


def new_id():
    return ''.join(random.choice('0123456789abcdefghijklmnopqrstuv') for _ in range(26))


def html_link(eid, cal_id):
    eid64 = base64.urlsafe_b64encode(('%s %s' % (eid, cal_id)).encode()).decode().rstrip('=')
    return 'https://www.google.com/calendar/event?eid=' + eid64


def etag():
    return '"%d"' % random.randrange(10 ** 15, 10 ** 16)


def meet_conference(request):
    code = '-'.join(''.join(random.choice(string.ascii_lowercase) for _ in range(n))
                    for n in (3, 4, 3))
    uri, pin = 'https://meet.google.com/' + code, str(random.randrange(10 ** 12, 10 ** 13))
    return {'createRequest': dict(request, status={'statusCode': 'success'}),
            'entryPoints': [{'entryPointType': 'video', 'uri': uri, 'label': uri[8:]},
                            {'entryPointType': 'more', 'pin': pin,
                             'uri': 'https://tel.meet/%s?pin=%s' % (code, pin)}],
            'conferenceSolution': {'key': {'type': 'hangoutsMeet'}, 'name': 'Google Meet'},
            'conferenceId': code}


def page(items, q, default):
    try:
        size = max(1, min(2500, int(q.get('maxResults') or default)))
        off = int(base64.urlsafe_b64decode(q['pageToken'].encode()).decode()[4:]) \
            if q.get('pageToken') else 0
    except (ValueError, UnicodeDecodeError):
        raise bad('Invalid value for pageToken or maxResults.')
    out = {'items': items[off:off + size]}
    if off + size < len(items):
        out['nextPageToken'] = base64.urlsafe_b64encode(b'off:%d' % (off + size)).decode()
    return out


def flag(q, name):
    return q.get(name, '').lower() == 'true'


def window(q):
    try:
        return tuple(parse_dt(q[k]) if q.get(k) else None for k in ('timeMin', 'timeMax'))
    except ValueError:
        raise bad('Bad Request', 'badRequest')


# ---------------------------------------------------------------- the calendar store

class Store:
    def __init__(self, data, page_size):
        user = data['user']
        self.email, self.tz = user['email'], user.get('timeZone', 'UTC')
        self.settings = {'dateFieldOrder': str(user.get('dateFieldOrder', 'MDY')),
                         'format24HourTime': str(user.get('format24HourTime', 'false')).lower(),
                         'timezone': self.tz, 'locale': user.get('locale', 'en'),
                         'weekStart': str(user.get('weekStart', '0'))}
        self.page_size = page_size
        self.cals = {}          # id -> {'entry': calendarList entry, 'events': {}, 'exc': {}}
        loaded = []
        for i, c in enumerate(data['calendars']):
            entry = {k: v for k, v in c.items() if k != 'events'}
            color = str(entry.get('colorId', (i % 24) + 1))
            entry.update(kind='calendar#calendarListEntry', etag=etag(), colorId=color,
                         backgroundColor=CAL_COLORS[int(color) - 1], foregroundColor='#000000',
                         timeZone=entry.get('timeZone', self.tz),
                         defaultReminders=entry.get('defaultReminders', []),
                         conferenceProperties={'allowedConferenceSolutionTypes': ['hangoutsMeet']})
            entry.setdefault('selected', True)
            cal = self.cals[c['id']] = {'entry': entry, 'events': {}, 'exc': {}}
            loaded += [(cal, e) for e in c.get('events', [])]
        q = {'conferenceDataVersion': '1', 'supportsAttachments': 'true'}
        for cal, e in sorted(loaded, key=lambda ce: 'recurringEventId' in ce[1]):
            if 'recurringEventId' in e:     # an exception to a series: fields it changes
                master, x = self.find(cal, e['id'])
                self.write_exception(cal, master, x, merge(self.instance(cal, master, x), e), q)
                continue
            ev = self.meta(cal, clean(e), None)
            ev['created'] = e.get('created', '2026-10-01T09:00:00.000Z')
            ev['updated'] = e.get('updated', ev['created'])
            self.settle(cal, ev, None, q)
            cal['events'][ev['id']] = ev

    # -- lookup
    def cal(self, cal_id, write=False):
        cal = self.cals.get(self.email if cal_id == 'primary' else cal_id)
        if not cal:
            raise not_found()
        if write and ACCESS_RANK.get(cal['entry']['accessRole'], 0) < 2:
            raise ApiError(403, 'requiredAccessLevel',
                           'You need to have writer access to this calendar.')
        return cal

    def cal_tz(self, cal):
        return cal['entry']['timeZone']

    def find(self, cal, eid):
        """(event, None) for a stored event, (master, original start) for an instance id."""
        if eid in cal['events']:
            return cal['events'][eid], None
        mid, _, suffix = eid.rpartition('_')
        master = cal['events'].get(mid)
        if master and master.get('recurrence'):
            x = start_of_instance_id(suffix, master, self.cal_tz(cal))
            if x and x in self.series(cal, master, x.replace(tzinfo=UTC) + timedelta(days=2)):
                return master, x
        raise not_found()

    def series(self, cal, master, stop=None):
        return occurrences(master, self.cal_tz(cal), stop)

    # -- rendering
    def base_instance(self, cal, master, x):
        tz = ev_zone(master, self.cal_tz(cal))
        inst = {k: copy.deepcopy(v) for k, v in master.items() if k != 'recurrence'}
        s, e = bounds(master, self.cal_tz(cal))
        if is_all_day(master):
            days = (date.fromisoformat(master['end']['date']) - s.date()).days
            inst['start'] = {'date': x.date().isoformat()}
            inst['end'] = {'date': (x.date() + timedelta(days=days)).isoformat()}
        else:
            a = x.replace(tzinfo=zone(tz) or UTC)
            etz = master['end'].get('timeZone') or tz
            inst['start'] = {'dateTime': fmt_dt(a, tz), 'timeZone': tz}
            inst['end'] = {'dateTime': fmt_dt(a.astimezone(UTC) + (e - s), etz), 'timeZone': etz}
        iid = instance_id(master, x, self.cal_tz(cal))
        inst.update(id=iid, htmlLink=html_link(iid, cal['entry']['id']),
                    recurringEventId=master['id'], originalStartTime=dict(inst['start']))
        return inst

    def instance(self, cal, master, x):
        inst = self.base_instance(cal, master, x)
        for k, v in cal['exc'].get(inst['id'], {}).items():
            inst[k] = copy.deepcopy(v)
            if v is None:
                del inst[k]
        if master['status'] == 'cancelled':
            inst['status'] = 'cancelled'
        return inst

    def render(self, cal, ev, x):
        return self.instance(cal, ev, x) if x is not None else copy.deepcopy(ev)

    def exceptions_of(self, cal, master):
        return [self.instance(cal, master, start_of_instance_id(iid.rpartition('_')[2], master,
                                                                self.cal_tz(cal)))
                for iid in cal['exc'] if iid.rpartition('_')[0] == master['id']]

    # -- writing
    def settle(self, cal, ev, old, q):
        """Fill server-kept fields, honour conferenceDataVersion/supportsAttachments, check."""
        for key, honoured in (('conferenceData', int(q.get('conferenceDataVersion') or 0) >= 1),
                              ('attachments', flag(q, 'supportsAttachments'))):
            if not honoured:
                ev.pop(key, None)
                if old and key in old:
                    ev[key] = copy.deepcopy(old[key])
        cd = ev.get('conferenceData')
        if cd and 'createRequest' in cd and not cd.get('entryPoints'):
            kind = (cd['createRequest'].get('conferenceSolutionKey') or {}).get('type')
            if kind != 'hangoutsMeet':
                raise bad('Invalid conference type value.')
            ev['conferenceData'] = meet_conference(cd['createRequest'])
        ev.pop('hangoutLink', None)
        for p in (ev.get('conferenceData') or {}).get('entryPoints', []):
            if p.get('entryPointType') == 'video' and 'meet.google.com' in p.get('uri', ''):
                ev['hangoutLink'] = p['uri']
        for a in ev.get('attendees') or []:
            a.setdefault('responseStatus', 'needsAction')
            if a.get('email', '').lower() == self.email.lower():
                a['self'] = True
        rem = ev.get('reminders') or {}
        if rem.get('useDefault') and rem.get('overrides'):
            raise bad('Cannot specify both default reminders and overrides at the same time.',
                      'cannotUseDefaultRemindersAndSpecifyOverride')
        if len(rem.get('overrides') or []) > 5:
            raise bad('Too many reminders.', 'tooManyReminders')
        self.check_times(cal, ev)
        if ev.get('recurrence') is not None:
            try:
                rule = parse_rrule(ev['recurrence'])
                parse_byday(rule.get('BYDAY'))
                ok = rule.get('FREQ') in ('DAILY', 'WEEKLY', 'MONTHLY', 'YEARLY')
            except (ValueError, AttributeError, TypeError):
                ok = False
            if not ok:
                raise bad('Invalid recurrence rule.')
            if not is_all_day(ev):
                ev['start'].setdefault('timeZone', self.cal_tz(cal))
                ev['end'].setdefault('timeZone', ev['start']['timeZone'])

    def check_times(self, cal, ev):
        for k in ('start', 'end'):
            t = ev.get(k)
            if not isinstance(t, dict) or not (t.get('date') or t.get('dateTime')):
                raise bad('Missing %s time.' % k, 'required')
            if t.get('date') and t.get('dateTime'):
                raise bad('Invalid %s time.' % k)
            if t.get('timeZone') and not zone(t['timeZone']):
                raise bad('Invalid time zone definition for %s time.' % k)
        if bool(ev['start'].get('date')) != bool(ev['end'].get('date')):
            raise bad('Start and end times must either both be date or both be dateTime.')
        try:
            s, e = bounds(ev, self.cal_tz(cal))
        except (ValueError, TypeError):
            raise bad('Invalid value for start/end time.')
        if e < s:
            raise bad('The specified time range is empty.', 'timeRangeEmpty')
        for t in (ev['start'], ev['end']):
            if t.get('dateTime'):
                t['dateTime'] = fmt_dt(parse_dt(t['dateTime'], t.get('timeZone') or
                                                self.cal_tz(cal)), t.get('timeZone'))

    def meta(self, cal, ev, old):
        """Server-kept fields: from `old` when replacing, fresh when creating."""
        now = stamp()
        keep = {k: old[k] for k in ('id', 'iCalUID', 'created', 'creator', 'organizer',
                                    'htmlLink') if old and k in old}
        eid = keep.get('id') or ev.get('id') or new_id()
        base = dict(kind='calendar#event', etag=etag(), id=eid,
                    status=ev.get('status', 'confirmed'),
                    htmlLink=html_link(eid, cal['entry']['id']), created=now, updated=now)
        base.update(keep, updated=now)
        base.update({k: v for k, v in ev.items() if k not in READ_ONLY})
        base['iCalUID'] = keep.get('iCalUID') or ev.get('iCalUID') or eid + '@google.com'
        base['sequence'] = old.get('sequence', 0) + 1 if old else 0
        base.setdefault('creator', {'email': self.email, 'self': True})
        base.setdefault('organizer', self.organizer(cal))
        return base

    def organizer(self, cal):
        e = cal['entry']
        return {'email': e['id'], 'displayName': e['summary'], 'self': True} \
            if e['accessRole'] == 'owner' else {'email': e['id'], 'displayName': e['summary']}

    def write_exception(self, cal, master, x, full, q):
        """Store `full` (a whole instance) as its differences from the series."""
        base = self.base_instance(cal, master, x)
        old = self.instance(cal, master, x)
        full.pop('recurrence', None)
        full.update({k: base[k] for k in ('id', 'recurringEventId', 'originalStartTime',
                                          'htmlLink', 'iCalUID', 'created', 'creator',
                                          'organizer', 'kind') if k in base})
        full.setdefault('status', 'confirmed')
        self.settle(cal, full, old, q)
        cal_exc = {k: full.get(k) for k in set(full) | set(base)
                   if full.get(k) != base.get(k) and k not in ('etag', 'updated', 'sequence')}
        cal_exc.update(etag=etag(), updated=stamp(), sequence=old.get('sequence', 0) + 1)
        cal['exc'][base['id']] = cal_exc
        return self.instance(cal, master, x)

    def prune(self, cal, master):
        """Drop exceptions that no longer match an occurrence after a series changed."""
        valid = {instance_id(master, x, self.cal_tz(cal)) for x in self.series(cal, master)} \
            if master.get('recurrence') else set()
        for iid in [i for i in cal['exc'] if i.rpartition('_')[0] == master['id']]:
            if iid not in valid:
                del cal['exc'][iid]

    # -- API calls
    def insert(self, cal_id, body, q):
        cal = self.cal(cal_id, write=True)
        ev = clean(body)
        if ev.get('id') in cal['events']:
            raise ApiError(409, 'duplicate', 'The requested identifier already exists.')
        ev = self.meta(cal, ev, None)
        ev.setdefault('reminders', {'useDefault': True})
        self.settle(cal, ev, None, q)
        cal['events'][ev['id']] = ev
        return copy.deepcopy(ev)

    def update(self, cal_id, eid, body, q, patch=False):
        cal = self.cal(cal_id, write=True)
        ev, x = self.find(cal, eid)
        current = self.render(cal, ev, x)
        full = merge(current, body) if patch else clean(body)
        if x is not None:
            return self.write_exception(cal, ev, x, full, q)
        if patch:
            full.setdefault('status', current['status'])
        new = self.meta(cal, full, ev)
        self.settle(cal, new, ev, q)
        cal['events'][eid] = new
        if (new.get('recurrence'), new['start']) != (ev.get('recurrence'), ev['start']):
            self.prune(cal, new)
        return copy.deepcopy(new)

    def delete(self, cal_id, eid):
        cal = self.cal(cal_id, write=True)
        ev, x = self.find(cal, eid)
        if self.render(cal, ev, x)['status'] == 'cancelled':
            raise ApiError(410, 'deleted', 'Resource has been deleted')
        if x is not None:
            self.write_exception(cal, ev, x, dict(self.instance(cal, ev, x), status='cancelled'),
                                 {'conferenceDataVersion': '1', 'supportsAttachments': 'true'})
        else:
            ev.update(status='cancelled', updated=stamp(), etag=etag())

    def move(self, cal_id, eid, q):
        src, dst = self.cal(cal_id, write=True), self.cal(q.get('destination') or '', write=True)
        ev, x = self.find(src, eid)
        if x is not None or ev.get('recurringEventId'):
            raise bad('Cannot change the organizer of an instance.',
                      'cannotChangeOrganizerOfInstance')
        if ev['status'] == 'cancelled':
            raise not_found()
        if src is dst:
            return copy.deepcopy(ev)
        if eid in dst['events']:
            raise ApiError(409, 'duplicate', 'The requested identifier already exists.')
        del src['events'][eid]
        for iid in [i for i in src['exc'] if i.rpartition('_')[0] == eid]:
            dst['exc'][iid] = src['exc'].pop(iid)
        ev.update(htmlLink=html_link(eid, dst['entry']['id']), organizer=self.organizer(dst),
                  updated=stamp(), etag=etag())
        dst['events'][eid] = ev
        return copy.deepcopy(ev)

    def list_events(self, cal_id, q):
        cal = self.cal(cal_id)
        tz = self.cal_tz(cal)
        single, deleted = flag(q, 'singleEvents'), flag(q, 'showDeleted')
        tmin, tmax = window(q)
        items = []
        for ev in list(cal['events'].values()):
            if ev['status'] == 'cancelled' and not deleted:
                continue
            if not ev.get('recurrence'):
                if overlaps(*bounds(ev, tz), tmin, tmax):
                    items.append(copy.deepcopy(ev))
                continue
            insts = [self.instance(cal, ev, x) for x in self.series(cal, ev, tmax)] \
                if single or tmin or tmax else []
            if single:
                items += [i for i in insts if (i['status'] != 'cancelled' or deleted)
                          and overlaps(*bounds(i, tz), tmin, tmax)]
                continue
            if any(overlaps(*bounds(i, tz), tmin, tmax) for i in insts) or not insts:
                items.append(copy.deepcopy(ev))
            items += [i for i in self.exceptions_of(cal, ev) if overlaps(*bounds(i, tz), tmin, tmax)]
        if single or q.get('orderBy') == 'startTime':
            items.sort(key=lambda i: bounds(i, tz)[0])
        return self.events_page(cal, items, q)

    def events_page(self, cal, items, q):
        e = cal['entry']
        return dict(kind='calendar#events', etag=etag(), summary=e['summary'], updated=stamp(),
                    timeZone=e['timeZone'], accessRole=e['accessRole'],
                    defaultReminders=e['defaultReminders'], **page(items, q, self.page_size))

    def instances(self, cal_id, eid, q):
        cal = self.cal(cal_id)
        ev, x = self.find(cal, eid)
        deleted = flag(q, 'showDeleted')
        tmin, tmax = window(q)
        if x is not None or not ev.get('recurrence'):
            items = [self.render(cal, ev, x)]
        else:
            items = [self.instance(cal, ev, y) for y in self.series(cal, ev, tmax)]
        items = [i for i in items if (deleted or i['status'] != 'cancelled')
                 and overlaps(*bounds(i, self.cal_tz(cal)), tmin, tmax)]
        return self.events_page(cal, items, q)

    def calendar_list(self, q):
        least = ACCESS_RANK.get(q.get('minAccessRole'), 0)
        items = [copy.deepcopy(c['entry']) for c in self.cals.values()
                 if ACCESS_RANK.get(c['entry']['accessRole'], 0) >= least]
        return dict(kind='calendar#calendarList', etag=etag(), **page(items, q, self.page_size))

    def colors(self):
        def palette(colors, fg):
            return {str(i + 1): {'background': c, 'foreground': fg} for i, c in enumerate(colors)}
        return {'kind': 'calendar#colors', 'updated': '2012-02-14T00:00:00.000Z',
                'calendar': palette(CAL_COLORS, '#1d1d1d'), 'event': palette(EVENT_COLORS, '#1d1d1d')}

    def setting(self, name):
        return {'kind': 'calendar#setting', 'etag': etag(), 'id': name, 'value': self.settings[name]}

    def route(self, method, segs, q, body):
        """(status, JSON object or None for 204) for /calendar/v3/<segs>."""
        head, n, get = segs[:3], len(segs), method == 'GET'
        if get and head == ['users', 'me', 'calendarList'] and n in (3, 4):
            return 200, self.calendar_list(q) if n == 3 else copy.deepcopy(self.cal(segs[3])['entry'])
        if get and head == ['users', 'me', 'settings'] and n == 4 and segs[3] in self.settings:
            return 200, self.setting(segs[3])
        if get and segs == ['colors']:
            return 200, self.colors()
        if n < 2 or segs[0] != 'calendars' or n > 2 and segs[2] != 'events':
            raise not_found()
        cal_id, eid, verb = segs[1], (segs + [None, None])[3], tuple(segs[4:])
        if get and n == 2:
            e = self.cal(cal_id)['entry']
            return 200, {'kind': 'calendar#calendar', 'etag': etag(), 'id': e['id'],
                         'summary': e['summary'], 'timeZone': e['timeZone'],
                         'conferenceProperties': e['conferenceProperties']}
        if n == 3 and get:
            return 200, self.list_events(cal_id, q)
        if n == 3 and method == 'POST':
            return 200, self.insert(cal_id, body, q)
        if n == 4 and get:
            cal = self.cal(cal_id)
            return 200, self.render(cal, *self.find(cal, eid))
        if n == 4 and method in ('PUT', 'PATCH'):
            return 200, self.update(cal_id, eid, body, q, patch=method == 'PATCH')
        if n == 4 and method == 'DELETE':
            self.delete(cal_id, eid)
            return 204, None
        if verb == ('instances',) and get:
            return 200, self.instances(cal_id, eid, q)
        if verb == ('move',) and method == 'POST':
            return 200, self.move(cal_id, eid, q)
        raise not_found()


# ---------------------------------------------------------------- sign-in

class Auth:
    def __init__(self, secret, tokens):
        self.secret, self.tokens, self.codes = secret.encode(), set(tokens), {}

    def issue(self, kind):
        nonce = secrets.token_hex(12)
        sig = hmac.new(self.secret, ('%s.%s' % (kind, nonce)).encode(), hashlib.sha256)
        return 'stub.%s.%s.%s' % (kind, nonce, sig.hexdigest()[:24])

    def valid(self, token, kind):
        """Tokens are signed with the secret, so a restarted stub (same --secret) still accepts
        the ones it issued before (the program keeps its credential on disk)."""
        if kind == 'at' and token in self.tokens:
            return True
        parts = token.split('.')
        if len(parts) != 4 or parts[:2] != ['stub', kind]:
            return False
        sig = hmac.new(self.secret, ('%s.%s' % (kind, parts[2])).encode(), hashlib.sha256)
        return hmac.compare_digest(sig.hexdigest()[:24], parts[3])

    def authorize(self, q):
        """GET /o/oauth2/auth: approve at once -> redirect address, or None if no redirect_uri."""
        uri = q.get('redirect_uri')
        if not uri:
            return None
        code = '4/stub-' + secrets.token_urlsafe(18)
        self.codes[code] = uri
        ok = q.get('response_type', 'code') == 'code'
        params = {'code': code} if ok else {'error': 'unsupported_response_type'}
        if 'state' in q:
            params['state'] = q['state']
        return uri + ('&' if '?' in uri else '?') + urlencode(params)

    def token(self, form):
        """POST /token -> (status, JSON)."""
        grant = form.get('grant_type')
        reply = {'access_token': self.issue('at'), 'token_type': 'Bearer', 'expires_in': 3600,
                 'scope': 'https://www.googleapis.com/auth/calendar.events '
                          'https://www.googleapis.com/auth/calendar.readonly'}
        if grant == 'authorization_code':
            uri = self.codes.pop(form.get('code', ''), None)
            if uri is None or form.get('redirect_uri', uri) != uri:
                return 400, {'error': 'invalid_grant', 'error_description': 'Bad Request'}
            reply['refresh_token'] = self.issue('rt')
            return 200, reply
        if grant == 'refresh_token':
            if not self.valid(form.get('refresh_token', ''), 'rt'):
                return 400, {'error': 'invalid_grant', 'error_description': 'Bad Request'}
            return 200, reply
        return 400, {'error': 'unsupported_grant_type', 'error_description': 'Invalid grant_type'}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'GoogleStandIn/1.0'
    store = auth = None
    lock = threading.Lock()
    quiet = False

    def log_message(self, fmt, *args):
        if not self.quiet:
            sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            data = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                        pass
                    break
                data += self.rfile.read(size)
                self.rfile.readline()
        else:
            data = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if 'gzip' in self.headers.get('Content-Encoding', '').lower() and data:
            data = gzip.decompress(data)
        return data

    def send(self, status, body=b'', ctype='application/json; charset=UTF-8', headers=()):
        if isinstance(body, (dict, list)):
            body = (json.dumps(body, indent=1) + '\n').encode()
        elif isinstance(body, str):
            body = body.encode()
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        if status != 204:
            self.send_header('Content-Type', ctype)
            self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if status != 204 and self.command != 'HEAD':
            self.wfile.write(body)

    def dispatch(self, method):
        try:
            try:
                raw = self.read_body()
            except Exception:
                self.close_connection = True
                raise bad('Could not read the request body.', 'parseError')
            url = urlsplit(self.path)
            override = self.headers.get('X-HTTP-Method-Override')
            if method == 'POST' and override:
                method = override.upper()
            path = url.path
            if path == '/' and method == 'GET':
                return self.send(200, 'ok\n', 'text/plain; charset=UTF-8')
            if path in ('/o/oauth2/auth', '/o/oauth2/v2/auth') and method == 'GET':
                target = self.auth.authorize({k: v[-1] for k, v in parse_qs(url.query).items()})
                if not target:
                    return self.send(400, 'Missing required parameter: redirect_uri\n', 'text/plain')
                return self.send(302, b'', 'text/plain', [('Location', target)])
            if path in ('/token', '/o/oauth2/token') and method == 'POST':
                form = {k: v[-1] for k, v in parse_qs(raw.decode()).items()}
                return self.send(*self.auth.token(form))
            if not path.startswith('/calendar/v3/'):
                raise not_found()
            token = self.headers.get('Authorization', '')
            if not (token[:7].lower() == 'bearer ' and self.auth.valid(token[7:].strip(), 'at')):
                raise ApiError(401, 'authError', 'Invalid Credentials')
            segs = [unquote(s) for s in path[len('/calendar/v3/'):].rstrip('/').split('/')]
            q = {}
            for part in filter(None, url.query.split('&')):   # '+' stays a plus sign
                k, _, v = part.partition('=')
                q[unquote(k)] = unquote(v)
            try:
                body = json.loads(raw.decode('utf-8')) if raw.strip() else {}
            except ValueError:
                raise bad('Parse Error', 'parseError')
            if not isinstance(body, dict):
                raise bad('Parse Error', 'parseError')
            with self.lock:
                status, obj = self.store.route(method, segs, q, body)
            self.send(status, obj if obj is not None else b'')
        except ApiError as e:
            self.send(e.code, e.body())
        except Exception:
            traceback.print_exc()
            self.send(500, ApiError(500, 'backendError', 'Backend Error').body())


for _verb in ('GET', 'POST', 'PUT', 'PATCH', 'DELETE'):
    setattr(Handler, 'do_' + _verb, lambda self, verb=_verb: self.dispatch(verb))
Handler.do_HEAD = Handler.do_GET


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description='Local stand-in for Google Calendar API v3 + sign-in')
    ap.add_argument('--port', type=int, default=0, help='0 picks a free port')
    ap.add_argument('--data', default=os.path.join(here, 'sample_data.json'))
    ap.add_argument('--page-size', type=int, default=250,
                    help='default page size of calendarList, events and instances lists')
    ap.add_argument('--token', action='append', default=[],
                    help='an access token accepted without sign-in (repeatable)')
    ap.add_argument('--secret', default='mellanor-local-stand-in', help='token signing key')
    ap.add_argument('--quiet', action='store_true', help='no request log on stderr')
    args = ap.parse_args()
    with open(args.data, encoding='utf-8') as f:
        Handler.store = Store(json.load(f), args.page_size)
    Handler.auth, Handler.quiet = Auth(args.secret, args.token), args.quiet
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    print('PORT %d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
